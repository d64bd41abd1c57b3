/*
 * Maps a policy runtime id and type to a client template name. getTemplateType scans the constants
 * in declaration order and returns the first one whose id and type both match.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen;

public enum ClientTemplateInfo {
    BASIC("NONE","basic", "basic"),
    OWSM_POLICY_TEMPLATE_NAME("OWSM", "basic", "owsmPolicy"),

    WLS_POLICY_TEMPLATE_NAME("WEBLOGIC","basic", "wlsPolicy");

    private final String id;
    private final String type;
    private final String templateName;

    private ClientTemplateInfo(String id, String type, String templateName) {
        this.id = id;
        this.type = type;
        this.templateName = templateName;
    }

    /**
     * A null id returns null at once, and a null type never matches. For example, ("OWSM",
     * "basic") gives OWSM_POLICY_TEMPLATE_NAME with template owsmPolicy, while ("OWSM", "other")
     * gives null.
     */
    public static ClientTemplateInfo getTemplateType(String id, String type) {
        if (id != null) {
            for (ClientTemplateInfo ctTemp : ClientTemplateInfo.values()) {
                if (ctTemp.getId().equals(id))
                    if (ctTemp.getType().equals(type))
                        return ctTemp;
            }
            return null;
        }

        return null;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTemplateName() {
        return templateName;
    }
}
