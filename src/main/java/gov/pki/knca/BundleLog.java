package gov.pki.knca;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.service.log.LogService;

/**
 * Logs through the host's LogService, found once at bundle start.
 */
public enum BundleLog {
    LOG;

    private LogService logService;

    public void discoverLogService() {
        BundleContext context = FrameworkUtil.getBundle(BundleLog.class).getBundleContext();
        logService = context.getService(context.getServiceReference(LogService.class));
    }

    /**
     * Outside a framework, before discoverLogService, nothing is logged.
     */
    public void error(String message, Throwable exception) {
        if (logService != null) {
            logService.log(LogService.LOG_ERROR, message, exception);
        }
    }
}
