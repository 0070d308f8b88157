// Stand-in for the desktop signing host (not served by any registry), doing the host's part and no more: starts an
// OSGi framework (Apache Felix) that exports from this classpath the packages the bundle imports, adds the KALKAN
// provider to Security and offers it as a java.security.Provider service, offers a LogService printing to stderr,
// starts JavaFX, installs and starts the bundle, then hands each JSON request line on stdin to the ModuleService
// whose "module" property the request names, and prints the answer as a line.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Provider;
import java.security.Security;
import java.util.Map;
import java.util.StringJoiner;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;

import kz.gov.pki.kalkan.jce.provider.KalkanProvider;
import kz.gov.pki.osgi.layer.api.ModuleService;

import org.apache.felix.framework.Felix;
import org.json.JSONObject;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.service.log.LogService;

public class Host {

    /** Usage: Host BUNDLE_JAR */
    public static void main(String[] args) throws Exception {
        BundleContext context = start(args[0]);
        BufferedReader requests = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String request; (request = requests.readLine()) != null; ) {
            String filter = "(module=" + new JSONObject(request).getString("module") + ")";
            ServiceReference<ModuleService> module = context.getServiceReferences(ModuleService.class, filter).iterator().next();
            System.out.println(context.getService(module).process(request, "{}"));
        }
        System.exit(0);
    }

    public static BundleContext start(String bundleJar) throws Exception {
        Security.addProvider(new KalkanProvider());
        Felix framework = new Felix(Map.of(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, importedPackages(bundleJar),
                Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("host").toString()));
        framework.start();
        BundleContext context = framework.getBundleContext();
        context.registerService(Provider.class, Security.getProvider("KALKAN"), null);
        context.registerService(LogService.class, new StderrLog(), null);
        Platform.setImplicitExit(false);
        Platform.startup(() -> { });
        context.installBundle(new File(bundleJar).toURI().toString()).start();
        return context;
    }

    /** The bundle's Import-Package, each at its lowest version, less org.osgi.framework, which the framework exports. */
    private static String importedPackages(String bundleJar) throws IOException {
        try (JarFile jar = new JarFile(bundleJar)) {
            StringJoiner packages = new StringJoiner(",");
            for (String imported : jar.getManifest().getMainAttributes().getValue("Import-Package").split(",(?=[a-z])")) {
                String name = imported.split(";")[0];
                Matcher version = Pattern.compile("version=\"\\[?([\\d.]+)").matcher(imported);
                if (!name.startsWith("org.osgi.framework")) {
                    packages.add(version.find() ? name + ";version=" + version.group(1) : name);
                }
            }
            return packages.toString();
        }
    }

    private static class StderrLog implements LogService {
        private static final String[] LEVELS = {"", "ERROR", "WARNING", "INFO", "DEBUG"};

        @Override
        public void log(int level, String message) {
            log(null, level, message, null);
        }

        @Override
        public void log(int level, String message, Throwable exception) {
            log(null, level, message, exception);
        }

        @Override
        public void log(ServiceReference sr, int level, String message) {
            log(sr, level, message, null);
        }

        @Override
        public void log(ServiceReference sr, int level, String message, Throwable exception) {
            System.err.println("host log " + LEVELS[level] + ": " + message);
            if (exception != null) {
                exception.printStackTrace();
            }
        }
    }
}
