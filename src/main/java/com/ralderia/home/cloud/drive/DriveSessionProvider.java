package com.ralderia.home.cloud.drive;

import com.ralderia.app.AppContext;
import com.ralderia.config.AppConfig;

import org.apache.chemistry.opencmis.client.SessionFactoryFinder;
import org.apache.chemistry.opencmis.client.api.Repository;
import org.apache.chemistry.opencmis.client.api.Session;
import org.apache.chemistry.opencmis.client.api.SessionFactory;
import org.apache.chemistry.opencmis.commons.SessionParameter;
import org.apache.chemistry.opencmis.commons.enums.BindingType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens a CMIS session on the drive's server with the account's token. The server's address is
 * the setting "cloud"/"drive_url", by default AppConfig.cloudServerUrl + "/cmis/browser".
 */
class DriveSessionProvider {

    /** The session on the server's first repository, or null when the server can't be reached. */
    Session createSession(String accessToken) {
        try {
            SessionFactory factory = SessionFactoryFinder.find();
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put(SessionParameter.BINDING_TYPE, BindingType.BROWSER.value());
            parameters.put(SessionParameter.BROWSER_URL, AppContext.getInstance().getSettings()
                    .getString("cloud", "drive_url", AppConfig.cloudServerUrl + "/cmis/browser"));
            parameters.put(SessionParameter.HEADER + ".0", "Authorization: Bearer " + accessToken);
            List<Repository> repositories = factory.getRepositories(parameters);
            if (repositories.isEmpty()) {
                return null;
            }
            return repositories.get(0).createSession();
        } catch (Exception e) {
            // No CMIS implementation, no network, or the server refused the token.
            return null;
        }
    }
}
