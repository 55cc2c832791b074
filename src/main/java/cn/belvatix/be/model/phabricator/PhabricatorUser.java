/*
 * Holds a tracker user's phid, username and real name, read through getters only.
 */
package cn.belvatix.be.model.phabricator;

public class PhabricatorUser {
    private String phid;
    private String username;
    private String realName;

    public String getPhid() {
        return phid;
    }

    public String getUsername() {
        return username;
    }

    public String getRealName() {
        return realName;
    }
}
