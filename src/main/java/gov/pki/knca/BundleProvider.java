package gov.pki.knca;

import java.security.Provider;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * The crypto provider that the host registers as a java.security.Provider service, found once at bundle start.
 */
public enum BundleProvider {
    KALKAN;

    private Provider provider;

    public void discoverProviderService() {
        BundleContext context = FrameworkUtil.getBundle(BundleProvider.class).getBundleContext();
        provider = context.getService(context.getServiceReference(Provider.class));
    }

    public Provider getProvider() {
        return provider;
    }
}
