/*
 * Serializable record of an update check (whether to update, url, code and check time) with public
 * fields and a one-line toString.
 */
package com.bririrex.game.model;

import java.io.Serializable;

public final class UpdateInfo implements Serializable {
    
    public String url;
    public String code;
    public String checkedAt;
    public boolean isUpdate;

    @Override
    public final String toString() {
        return "UpdateInfo [isUpdate=" + isUpdate + ", url=" + url + ", code="
                + code + ", at=" + checkedAt + "]";
    }
    
}
