package app.scholars.core;

import com.veltenia.muslimscholars.R;

/**
 * FlowLayout's attribute arrays, declared in res/values/attrs.xml.
 */
public class Styleables {

    public static final int[] FlowLayout = R.styleable.TagFlowLayout;

    public static final int[] FlowLayout_LayoutParams = R.styleable.FlowLayout_LayoutParams;
}
