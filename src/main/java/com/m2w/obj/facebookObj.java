/*
 * Plain holder for a Facebook user's id, name and image path, which default to empty strings
 * rather than null. toString joins them with commas in field order, as "id,name,path".
 */
package com.m2w.obj;

public class facebookObj {
    public String facebookId;
    public String facebookName;
    public String imagePath;

    public facebookObj() {
        facebookId = "";
        facebookName = "";
        imagePath = "";
    }

    public facebookObj(String _facebookId, String _name, String _imagePath) {
        facebookId = _facebookId;
        facebookName = _name;
        imagePath = _imagePath;
    }

    @Override
    public String toString() {
        return facebookId + "," + facebookName + "," + imagePath;
    }
}
