/*
 * Callback contract for permission helpers: success, or the denied permissions.
 */
package com.dorviza.linyouft;

import java.util.List;

public interface PermissionBack {
    void success();
    void fail(List<String> denyPermissioins);
}
