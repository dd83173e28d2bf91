/*
 * Builds a full-screen vertical Android layout made of a header strip and a body, and leaves the
 * body's contents to subclasses. generateUiTemplate creates the root, header and body containers
 * and attaches them. It then fills the header through addHeader with one of two header variants
 * and hands the body to the abstract addBody. Header and body heights are static values, computed
 * once from the shared ScreenHelper screen height: 9% for the header and the rest for the body.
 * Both header variants take their back-button listener from the TemplateAdapter passed to
 * setAdaper, so that call must come first. Helper methods build an optional footer and size a
 * ListView to fit its rows.
 */
package com.bramelio.plugin.view.template.layout;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.view.util.ImageType;
import com.bramelio.plugin.view.util.ResourceHelper;
import com.bramelio.plugin.view.util.ScreenHelper;
import com.bramelio.plugin.view.util.ViewIds;

public abstract class BaseUiTemplate {

    // header takes 9% of the screen height, the body gets the rest
    private static int headerHeight = (int) (ScreenHelper.getInstance().getScreenHeight() * 0.09);
    /**
     * These are computed once, when the class loads, so later screen changes are not reflected.
     * For example, a 2000 px tall screen gives a 180 px header and a 1820 px body.
     */
    protected static int bodyHeight = ScreenHelper.getInstance().getScreenHeight() - headerHeight;
    /**
     * Like the heights, this is static and read once at class load.
     */
    protected static int screenWidth = ScreenHelper.getInstance().getScreenWith();
    public Activity activity = null;

    protected LinearLayout rootLayout = null;
    protected LinearLayout headerLayout = null;
    protected LinearLayout bodyLayout = null;
    protected LinearLayout footLayout = null;

    protected ScreenHelper screenHelper = null;
    protected ResourceHelper resourceHelper = null;
    /**
     * Supplies the back-button listener. It stays null until setAdaper is called, and both header
     * builders dereference it.
     */
    private TemplateAdapter clickListener = null;

    public BaseUiTemplate(Activity ctx) {
        this.activity = ctx;
        this.screenHelper = ScreenHelper.getInstance();
        this.resourceHelper = ResourceHelper.getInstance();
    }

    /**
     * Any header type other than these two leaves the header container empty, though the container
     * still keeps its headerHeight.
     */
    private void addHeader(HeaderType headerType, LinearLayout headerLayout) {
        if (headerType == HeaderType.HEADER_DEFAULT) {
            headerLayout.addView(createDefaultHeader());
        } else if (headerType == HeaderType.HEADER_BACK) {
            headerLayout.addView(createBackHeader());
        }
    }

    /**
     * Fixed-dp variant. The back button is a full-height white cell 60 dp wide, 24 dp from the
     * left edge, with 36 dp of right padding. The logo sits top-right with a 24 dp margin, at its
     * own wrapped size.
     */
    private RelativeLayout createDefaultHeader() {
        final RelativeLayout plugin_header_layout = new RelativeLayout(this.activity);
        plugin_header_layout.setBackgroundColor(PluginConfig.color.thin_black);
        plugin_header_layout.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        final ImageView header_leftbtn_plugin = new ImageView(this.activity);
        header_leftbtn_plugin.setBackgroundColor(Color.WHITE);
        header_leftbtn_plugin.setImageDrawable(resourceHelper.getDrawable(ImageType.BACK, 25, 20));
        header_leftbtn_plugin.setPadding(0, 0, this.screenHelper.getDp(24) + this.screenHelper.getDp(12), 0);
        header_leftbtn_plugin.setScaleType(ImageView.ScaleType.CENTER);
        header_leftbtn_plugin.setOnClickListener(clickListener.getOnBackClickListener());
        RelativeLayout.LayoutParams back_btn_params =
                new RelativeLayout.LayoutParams(this.screenHelper.getDp(60), RelativeLayout.LayoutParams.MATCH_PARENT);
        back_btn_params.leftMargin = this.screenHelper.getDp(24);
        back_btn_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        back_btn_params.addRule(RelativeLayout.CENTER_VERTICAL);


        final ImageView iv_header_bramelio_logo = new ImageView(this.activity);
        iv_header_bramelio_logo.setImageDrawable(resourceHelper.getDrawable(ImageType.BRAMELIO_LOGO, 45, 45));
        iv_header_bramelio_logo.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams iv_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iv_params.rightMargin = screenHelper.getDp(24);
        iv_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        plugin_header_layout.addView(header_leftbtn_plugin, back_btn_params);
        plugin_header_layout.addView(iv_header_bramelio_logo, iv_params);
        return plugin_header_layout;
    }

    /**
     * Proportional variant, where every size follows headerHeight. With a 180 px header, the back
     * button area is 180 by 72 px with 68 px of side padding (180 * 0.38, truncated), and the logo
     * box is 450 by 90 px, centred in the strip.
     */
    private RelativeLayout createBackHeader() {
        final RelativeLayout plugin_header_layout = new RelativeLayout(this.activity);
        plugin_header_layout.setBackgroundColor(PluginConfig.color.thin_black);
        plugin_header_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        ImageView header_leftbtn_plugin = new ImageView(this.activity);
        header_leftbtn_plugin.setBackgroundColor(PluginConfig.color.thin_black);
        header_leftbtn_plugin.setImageDrawable(resourceHelper.getDrawable(ImageType.BACK, 0, 0));
        header_leftbtn_plugin.setPadding((int) (headerHeight * 0.38), 0, (int) (headerHeight * 0.38), 0);
        header_leftbtn_plugin.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams back_btn_params =
                new RelativeLayout.LayoutParams(headerHeight, (int) (headerHeight * 0.4));
        back_btn_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        back_btn_params.addRule(RelativeLayout.CENTER_VERTICAL);


        ImageView iv_header_bramelio_logo = new ImageView(this.activity);
        iv_header_bramelio_logo.setImageDrawable(resourceHelper.getDrawable(ImageType.BRAMELIO_LOGO, 0, 0));
        // FIT_XY stretches the logo to fill that 5:1 box, whatever the drawable's own aspect ratio
        // is.
        iv_header_bramelio_logo.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams iv_params = new RelativeLayout.LayoutParams((int) (headerHeight * 2.5), (int) (headerHeight * 0.5));
        iv_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iv_params.addRule(RelativeLayout.CENTER_VERTICAL);

        plugin_header_layout.addView(header_leftbtn_plugin, back_btn_params);
        plugin_header_layout.addView(iv_header_bramelio_logo, iv_params);

        // clickListener must be non-null here, so setAdaper has to run before generateUiTemplate
        // builds this header.
        header_leftbtn_plugin.setOnClickListener(clickListener.getOnBackClickListener());
        return plugin_header_layout;
    }

    /**
     * Called by generateUiTemplate once the body container is attached to the root, so
     * implementations can add their views to it directly.
     */
    protected abstract void addBody(LinearLayout bodyLayout);

    /**
     * Called only by the two-argument generateUiTemplate, after the one-argument addBody has
     * already run on the same container.
     */
    protected abstract void addBody(LinearLayout bodyLayout, boolean hasFooter);

    /**
     * Builds the footer but does not attach it; the caller decides where it goes. The zero alpha
     * byte in the background colour makes it fully transparent, and the text is 15 sp black,
     * centred across the full width.
     */
    protected LinearLayout addFoot() {
        LinearLayout footlayout = new LinearLayout(this.activity);
        footlayout.setOrientation(LinearLayout.VERTICAL);
        footlayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        TextView hot_line = new TextView(this.activity);
        hot_line.setText("有任何疑问请拨打\n4000000000");
        hot_line.setTextColor(Color.BLACK);
        hot_line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        hot_line.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footlayout.addView(hot_line, params);
        footlayout.setGravity(Gravity.CENTER_HORIZONTAL);
        return footlayout;
    }


    public LinearLayout generateUiTemplate(HeaderType headerType) {
        // The theme is set before any view is built here, so the new views are created under it.
        this.activity.setTheme(android.R.style.Theme_NoTitleBar);
        rootLayout = new LinearLayout(this.activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        headerLayout = new LinearLayout(this.activity);
        headerLayout.setId(ViewIds.header_title_id);
        RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
        bodyLayout = new LinearLayout(this.activity);
        bodyLayout.setId(ViewIds.root_body_linear_id);
        bodyLayout.setBackgroundColor(PluginConfig.color.white);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bodyHeight);
        bodyLayoutParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
        bodyLayout.setLayoutParams(bodyLayoutParams);

        // Both containers are attached to the root before they are filled, so the header and body
        // builders work on views that are already in the tree.
        rootLayout.addView(headerLayout, headerLayoutParams);
        rootLayout.addView(bodyLayout);
        addHeader(headerType, headerLayout);
        addBody(bodyLayout);
        return rootLayout;
    }

    /**
     * Runs the one-argument version first. The body is therefore filled by addBody(bodyLayout) and
     * then again by addBody(bodyLayout, hasFooter), and both calls act on the same container.
     */
    public LinearLayout generateUiTemplate(HeaderType headerType, boolean hasFooter) {
        rootLayout = generateUiTemplate(headerType);
        addBody(bodyLayout, hasFooter);
        return rootLayout;
    }

    public LinearLayout getRootBody() {
        return bodyLayout;
    }

    protected LinearLayout getRoot_header() {
        return headerLayout;
    }

    /**
     * Delegates to the ResourceHelper that the constructor obtained from getInstance.
     */
    public void releaseViewResource() {
        this.resourceHelper.release();
    }

    public void setAdaper(TemplateAdapter clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sets the ListView height to the sum of its rows' measured heights plus the dividers between
     * them. A null adapter returns early and leaves the view unchanged.
     */
    protected void setListViewHeightBasedOnChildren(ListView listView, int maxHeight) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // Each row is built fresh with no recycled view, so every item is inflated once just
            // to measure it.
            View listItem = listAdapter.getView(i, null, listView);
            View rootView = listItem.getRootView();
            // Passing 0 for both specs means MeasureSpec.UNSPECIFIED with size 0, so each row
            // reports its natural height with no width constraint.
            rootView.measure(0, 0);
            totalHeight += rootView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Measured heights and the divider height are pixels already. With three rows and a
        // divider height of 2, the height is the row total plus 4.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // maxHeight caps the result, in pixels too.
        if (params.height > maxHeight) {
            params.height = maxHeight;
        }
        // Reassigning the params requests a new layout pass with the computed height.
        listView.setLayoutParams(params);
    }
}
