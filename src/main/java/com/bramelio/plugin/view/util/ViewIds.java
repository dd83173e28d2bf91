package com.bramelio.plugin.view.util;

/**
 * Fixed ids of the template's views.
 */
public class ViewIds {
    /**
     * Fixed values let views built in code be found with findViewById without generated R ids.
     */
    public static final int header_title_id = 0x7f0a1001;
    public static final int root_body_linear_id = 0x7f0a1002;
}
