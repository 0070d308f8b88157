/*
 * Starts the built bundle jar in a host framework and checks that exactly one ModuleService is
 * registered under the module's filter. It then sends that service a request with an empty args
 * array and expects code 500, the message "Invalid arguments" and the request's uuid echoed back.
 */
package kz.quarevan.nca;

import static org.junit.Assert.assertEquals;

import java.util.Collection;

import kz.gov.pki.osgi.layer.api.ModuleService;

import org.json.JSONObject;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import standin.Host;

public class HostIT {

    @Test
    public void startedBundleRegistersItsModuleAndAnswersARequestWithoutArgs() throws Exception {
        // The jar must already exist at this path, so the packaging step has to run before this
        // test.
        BundleContext context = Host.start("target/multisign.jar");
        Collection<ServiceReference<ModuleService>> modules =
                context.getServiceReferences(ModuleService.class, "(module=kz.quarevan.nca.multiSignService)");
        assertEquals(1, modules.size());

        JSONObject answer = new JSONObject(context.getService(modules.iterator().next())
                .process("{\"module\":\"kz.quarevan.nca.multiSignService\",\"uuid\":\"1\",\"args\":[]}", "{}"));
        assertEquals("500", answer.getString("code"));
        assertEquals("Invalid arguments", answer.getString("message"));
        assertEquals("1", answer.getString("uuid"));
    }
}
