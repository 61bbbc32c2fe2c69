/*
 * Lets the user choose a province and then a city with two NumberPickers fed from a province list
 * and a map from each province to its cities. setData may arrive before or after the views exist:
 * it stores the data and rebinds only once provincePicker is found, while onInitViews binds
 * whatever is stored. Changing the province rebinds the city picker from index 0. show posts a
 * CityQueryData event whenever data is missing, and submit reports the selected pair only when
 * both lists are non-empty; every click closes the dialog.
 */
package com.bratetix.commonapp.module.editinfo.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.module.city.db.list.CityQueryData;
import com.bratetix.commonapp.module.city.db.table.CityTable;
import com.bratetix.commonapp.module.city.db.table.ProvinceTable;
import com.bratetix.commonapp.R;
import com.bratetix.commonbase.ui.clickable.ClickableDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom sheet picking a province and one of its cities from the city database. When it has no
 * data it asks for the city list to be fetched (CityQueryData).
 */
public class AddressPickerDialog extends ClickableDialog {
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private TextView submitView;
    private TextView cancelView;

    private ArrayList<ProvinceTable> provinces;
    /**
     * Keys are looked up with the ProvinceTable objects from provinces, so the lookup relies on
     * ProvinceTable's equals and hashCode; a missing key yields an empty city list.
     */
    private HashMap<ProvinceTable, ArrayList<CityTable>> cityMap;

    public static class AddressSelectListener {
        public void onSelected(ProvinceTable province, CityTable city) {

        }
    }

    private AddressSelectListener listener;

    public AddressPickerDialog(@NonNull Context context) {
        super(context);
    }

    public void setData(ArrayList<ProvinceTable> provinces, HashMap<ProvinceTable, ArrayList<CityTable>> cityMap) {
        this.provinces = provinces;
        this.cityMap = cityMap;
        if (provincePicker != null) {
            bindProvinces();
        }
    }

    public void setListener(AddressSelectListener listener) {
        this.listener = listener;
    }

    /**
     * An empty city map still counts as data; provinces without cities are handled later by
     * citiesOf.
     */
    private boolean hasData() {
        return provinces != null && provinces.size() > 0 && cityMap != null;
    }

    @Override
    public void show() {
        // Posts the query every time the dialog opens without data; the dialog still shows, with
        // collapsed pickers until setData arrives and rebinds them.
        if (!hasData()) {
            EventBus.getDefault().post(new CityQueryData());
        }
        super.show();
    }

    private void bindProvinces() {
        // Without data both pickers are collapsed to a single value by clearing their displayed
        // names and setting the maximum to 0.
        if (!hasData()) {
            provincePicker.setDisplayedValues(null);
            provincePicker.setMaxValue(0);
            cityPicker.setDisplayedValues(null);
            cityPicker.setMaxValue(0);
            return;
        }
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).name;
        }
        // Clearing the names before changing the range keeps an old array from being used against
        // the new range, for example a 3-name array left in place while the maximum grows to 10.
        provincePicker.setDisplayedValues(null);
        provincePicker.setMinValue(0);
        // Range is 0 to size minus 1; with 34 provinces the picker runs from 0 to 33, matching
        // list indexes.
        provincePicker.setMaxValue(names.length - 1);
        provincePicker.setDisplayedValues(names);
        provincePicker.setValue(0);
        // Always restarts at the first province and its cities, discarding any earlier selection.
        bindCities(0);
    }

    private ArrayList<CityTable> citiesOf(int provinceIndex) {
        ArrayList<CityTable> cities = cityMap.get(provinces.get(provinceIndex));
        // Returns a fresh empty list for a province with no entry, so callers never get null.
        return cities == null ? new ArrayList<CityTable>() : cities;
    }

    private void bindCities(int provinceIndex) {
        ArrayList<CityTable> cities = citiesOf(provinceIndex);
        cityPicker.setDisplayedValues(null);
        cityPicker.setMinValue(0);
        // With no cities the picker holds a single value and onClick later skips the listener.
        if (cities.isEmpty()) {
            cityPicker.setMaxValue(0);
            return;
        }
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).name;
        }
        cityPicker.setMaxValue(names.length - 1);
        cityPicker.setDisplayedValues(names);
        cityPicker.setValue(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The listener is called only when data is present and the chosen province has cities;
        // cityPicker's value then indexes directly into that same city list.
        if (v.getId() == R.id.tv_submit && listener != null && hasData()) {
            int provinceIndex = provincePicker.getValue();
            ArrayList<CityTable> cities = citiesOf(provinceIndex);
            if (!cities.isEmpty()) {
                listener.onSelected(provinces.get(provinceIndex), cities.get(cityPicker.getValue()));
            }
        }
        // Closes for submit and cancel alike.
        cancel();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_address_picker);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        provincePicker = (NumberPicker) findViewById(R.id.np_province);
        cityPicker = (NumberPicker) findViewById(R.id.np_city);
        submitView = (TextView) findViewById(R.id.tv_submit);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(1.0f, 0.0f, Gravity.BOTTOM);
        // Blocking descendant focus stops the pickers' inner text fields from taking focus and
        // opening the keyboard.
        provincePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        cityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        bindProvinces();
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is a province index, because the picker's range is 0 to provinces.size()
                // minus 1.
                bindCities(newVal);
            }
        });
        submitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }
}
