/*
 * Plain holder for one mail entry: sender id and name, message text, object id and mail id, all
 * empty strings by default. toString joins the five fields with commas in that order.
 */
package com.m2w.obj;

public class mailObj {
    public String facebookId;
    public String facebookName;
    public String message;
    public String objectId;
    public String mailId;

    public mailObj() {
        facebookId = "";
        facebookName = "";
        message = "";
        objectId = "";
        mailId = "";
    }

    public mailObj(String _facebookId, String _name, String _message, String _objId, String _mailId) {
        facebookId = _facebookId;
        facebookName = _name;
        message = _message;
        objectId = _objId;
        mailId = _mailId;
    }

    @Override
    public String toString() {
        return facebookId + "," + facebookName + "," + message + "," + objectId + "," + mailId;
    }
}
