package com.ralderia.home.cloud.drive;

/**
 * Where an account's files lie in the drive's repository: one folder per account under /Users.
 */
class RootPathResolver {

    String getRootPath(String accountName) {
        if (accountName == null || accountName.length() == 0) {
            return "";
        }
        return "/Users/" + accountName;
    }
}
