/*
 * Holds one friend entry built by FBFriendList: its Graph id, name, picture URL (null when
 * absent), whether it came from the installed-friends list, and the app id.
 */
package fbfriend;

public class FacebookFriend {

    private String _fbuid;
    private String _fbname;
    private String _fbpicture;
    private boolean _installed;

    public String _fbappid;

    public void setAppid(String appid){
        _fbappid = appid;
    }
    public void setUid(String uid){
        _fbuid = uid;
    }

    public void setName(String name){
        _fbname = name;
    }

    public void setPicture(String picture) { _fbpicture = picture; }

    public void setInstalled(boolean installed) { _installed = installed; }

    public String Appid(){
        return _fbappid;
    }

    public String Uid(){
        return _fbuid;
    }

    public String Name(){
        return _fbname;
    }

    public String Picture() { return _fbpicture;}

    public boolean Installed() { return _installed;}
}
