/*
 * The logged-in user's data. Only the nickname can be changed after loading, which lets a saved
 * nickname change be reflected in the cached copy. All other fields are read-only here, and every
 * field is a String.
 */
package draravo.hefei.ah.com.draravo.model;

/**
 * 登录用户的信息
 */
public class UserInfo {
    private String userid;
    private String nickname;
    private String photo;
    private String type;//1 服务者 2 用户
    private String isauthen;
    private String categoryid;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getType() {
        return type;
    }

    public String getIsauthen() {
        return isauthen;
    }

    public String getCategoryid() {
        return categoryid;
    }
}
