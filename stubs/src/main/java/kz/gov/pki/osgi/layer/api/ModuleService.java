// Stand-in for the signing host's module API (not served by any registry).
package kz.gov.pki.osgi.layer.api;

/** A module the host hands requests to, registered with the "module" property that requests name. */
public interface ModuleService {
    String process(String jsonString, String headers);
}
