/*
 * Builds a bottom-anchored region picker entirely in code: a bar with cancel, title and ok sits
 * above three equal-width NumberPicker wheels filled from the static REGIONS tree. Changing the
 * province refills the city and district wheels, and changing the city refills the districts. The
 * ok button walks the tree by the three wheel indices to report names and codes. The pickers and
 * the dialog field are created in show, which every listener relies on.
 */
package com.caldevo.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * 省/市/区选择框(底部弹出, 三个滚轮)。确定时回调 AddressData.getAddress(省名, 省码, 市名, 市码, 区名, 区码),
 * 编码为国家行政区划代码。
 */
public class WidgetPopView {

    public interface AddressData {
        void getAddress(String proviceName, String proviceCode, String cityName, String cityCode,
                        String districtName, String districtCode);
    }

    /** 地区: 名称、编码、下级 */
    private static class Region {
        final String name, code;
        /**
         * Leaves are built with no varargs and so hold an empty array, not null.
         */
        final Region[] children;

        Region(String name, String code, Region... children) {
            this.name = name;
            this.code = code;
            this.children = children;
        }
    }

    private static Region r(String name, String code, Region... children) {
        return new Region(name, code, children);
    }

    /**
     * Every province and city listed has at least one child, so each wheel always gets at least
     * one entry and the indices read by the ok button stay in range.
     */
    private static final Region[] REGIONS = {
            r("北京市", "110000", r("北京市", "110100",
                    r("东城区", "110101"), r("西城区", "110102"), r("朝阳区", "110105"), r("海淀区", "110108"))),
            r("上海市", "310000", r("上海市", "310100",
                    r("黄浦区", "310101"), r("徐汇区", "310104"), r("浦东新区", "310115"))),
            r("江苏省", "320000",
                    r("南京市", "320100", r("玄武区", "320102"), r("秦淮区", "320104"), r("鼓楼区", "320106")),
                    r("苏州市", "320500", r("虎丘区", "320505"), r("吴中区", "320506"), r("姑苏区", "320508"))),
            r("广东省", "440000",
                    r("广州市", "440100", r("越秀区", "440104"), r("天河区", "440106"), r("白云区", "440111")),
                    r("深圳市", "440300", r("罗湖区", "440303"), r("福田区", "440304"), r("南山区", "440305"))),
    };

    private final Context context;
    private final AddressData addressData;
    private Dialog dialog;
    private NumberPicker provincePicker, cityPicker, districtPicker;

    public WidgetPopView(Context context, AddressData addressData) {
        this.context = context;
        this.addressData = addressData;
    }

    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = newButton("取消", 0xFF666666, density);
        TextView title = new TextView(context);
        title.setText("选择地区");
        title.setTextColor(0xFF333333);
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        TextView ok = newButton("确定", 0xFF1E9061, density);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(ok);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        provincePicker = newPicker(wheels);
        cityPicker = newPicker(wheels);
        districtPicker = newPicker(wheels);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The province wheel is filled first because updateCities reads its value.
        setValues(provincePicker, REGIONS);
        updateCities();
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateCities();
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDistricts();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: wheels at 2, 1 and 2 give 江苏省 320000, 苏州市 320500 and 姑苏区 320508.
                Region province = REGIONS[provincePicker.getValue()];
                Region city = province.children[cityPicker.getValue()];
                Region district = city.children[districtPicker.getValue()];
                dialog.dismiss();
                if (addressData != null) {
                    addressData.getAddress(province.name, province.code, city.name, city.code,
                            district.name, district.code);
                }
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background removes the default dialog frame. Setting the layout
            // after setContentView lets the sheet span the full width at the bottom.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView newButton(String text, int color, float density) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        // 14 dp is converted to pixels; at density 2 this is 28 px on every side.
        int pad = (int) (14 * density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private NumberPicker newPicker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the picker's text field from taking focus and opening
        // the keyboard. With wrapping off, each wheel stops at its ends.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        // Zero width with weight 1 splits the row into three equal columns.
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private static void setValues(NumberPicker picker, Region[] regions) {
        String[] names = new String[regions.length];
        for (int i = 0; i < regions.length; i++) {
            names[i] = regions[i].name;
        }
        // Clearing the names first means the old array never has to cover the new range. For
        // example, switching from 北京市 (one city) to 江苏省 would otherwise set max 1 against a
        // one-name array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // Setting the value in code does not fire onValueChange, so callers refresh the dependent
        // wheels themselves.
        picker.setValue(0);
    }

    private void updateCities() {
        setValues(cityPicker, REGIONS[provincePicker.getValue()].children);
        // The city wheel has just been reset to 0, so the districts must be reloaded for that
        // city.
        updateDistricts();
    }

    private void updateDistricts() {
        setValues(districtPicker, REGIONS[provincePicker.getValue()].children[cityPicker.getValue()].children);
    }
}
