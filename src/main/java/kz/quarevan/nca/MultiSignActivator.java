/*
 * Bundle activator: on start it creates one MultiSignatureService, asks BundleLog and
 * BundleProvider.KALKAN to discover their services, then registers the service under the
 * ModuleService interface name with a fixed module property. Stop does nothing.
 */
package kz.quarevan.nca;

import gov.pki.knca.BundleLog;
import gov.pki.knca.BundleProvider;

import java.util.Hashtable;

import kz.gov.pki.osgi.layer.api.ModuleService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class MultiSignActivator implements BundleActivator {

    @Override
    public void start(BundleContext bundleContext) throws Exception {
        // Создаем сервис модуля
        MultiSignatureService multiSignService = new MultiSignatureService();

        // Both discovery calls run before registerService, so the service is published only if
        // they return normally; an exception here ends start and nothing is registered.
        BundleLog.LOG.discoverLogService();

        BundleProvider.KALKAN.discoverProviderService();

        // Регистрация сервиса в BundleContext
        registerService(bundleContext, multiSignService);
    }

    @Override
    public void stop(BundleContext bundleContext) {
    }

    private void registerService(BundleContext bundleContext, MultiSignatureService multiSignService) {
        Hashtable<String, String> props = new Hashtable<>();
        props.put("module", "kz.quarevan.nca.multiSignService");

        bundleContext.registerService(ModuleService.class.getName(), multiSignService, props);
    }
}
