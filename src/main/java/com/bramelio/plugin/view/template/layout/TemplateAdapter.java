package com.bramelio.plugin.view.template.layout;

import android.view.View;

/**
 * Supplied by the caller of BaseUiTemplate: what the header's back button does.
 */
public interface TemplateAdapter {

    View.OnClickListener getOnBackClickListener();
}
