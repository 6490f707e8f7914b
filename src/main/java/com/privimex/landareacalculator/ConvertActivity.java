/*
 * Converts a typed area and a typed distance into several other units while the user types.
 * onCreate binds the views, takes the area units from Config.squares and the length units from
 * Config.linears by fixed index, and then attaches one text watcher to each input field. Each
 * watcher parses its field, passes the value with each target unit to Calculator.convertUnit,
 * formats every result with formatValue and writes one equation-style line into its own result
 * view. The unit fields are assigned before the watchers are attached, so a watcher never reads an
 * unset unit.
 */
package com.privimex.landareacalculator;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.privimex.landareacalculator.trupiviots.Config;
import com.privimex.landareacalculator.trupiviots.Unit;

import java.text.DecimalFormat;
import java.util.Locale;

public class ConvertActivity extends AppCompatActivity {


    private Toolbar toolbar;
    private EditText etAreaUnit, etDistanceUnit;
    private TextView tvResult1, tvResult2;
    private Unit unitKm2, unitM2, unitHa, unitFit2, unitYd2, unitAc;
    private Unit pUnitkm, pUnitm, pUnitFit, pUnitYd;
    private byte typeAreaChoiceUnit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_units);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        etAreaUnit = findViewById(R.id.et_area_unit);;
        etDistanceUnit = (EditText) findViewById(R.id.et_distance_unit);
        tvResult1 = (TextView) findViewById(R.id.tv_result1);
        tvResult2 = (TextView) findViewById(R.id.tv_result2);


        unitKm2 = Config.squares[2]; //Km2
        unitM2 = Config.squares[0]; //m2
        unitHa = Config.squares[1]; // Ha
        unitFit2 = Config.squares[3]; // ft2
        unitYd2 = Config.squares[4]; // Yd2
        unitAc = Config.squares[5]; // Ac


        pUnitkm = Config.linears[1];
        pUnitm = Config.linears[0];
        pUnitFit = Config.linears[2];
        pUnitYd = Config.linears[3];


        etAreaUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher reads the field itself rather than s, and it acts only while this
                // field has focus, so text set on an unfocused field produces no output.
                String areaValue = etAreaUnit.getText().toString().trim();
                boolean isFocus1 = etAreaUnit.hasFocus();
                if (isFocus1) {
                    // Empty text clears the result. Text that fails isNumeric leaves the previous
                    // result on screen.
                    if (!areaValue.equals("")) {
                        if (isNumeric(areaValue)) {
                            // The input is taken as square metres, as the "m2 = " prefix in the
                            // output line shows.
                            double m2Acreage = Double.parseDouble(areaValue);

                            String HaResult = formatValue(Calculator.convertUnit(m2Acreage, unitHa), unitHa) + unitHa.getName();
                            String kmResult = formatValue(Calculator.convertUnit(m2Acreage, unitKm2), unitKm2) + unitKm2.getName();
                            String ftResult = formatValue(Calculator.convertUnit(m2Acreage, unitFit2), unitFit2) + unitFit2.getName();
                            String ydResult = formatValue(Calculator.convertUnit(m2Acreage, unitYd2), unitYd2) + unitYd2.getName();
                            String acResult = formatValue(Calculator.convertUnit(m2Acreage, unitAc), unitAc) + unitAc.getName();
                            // The typed text is echoed exactly as entered, not reformatted. It is
                            // followed by each converted value with its unit name, in the order
                            // built above.
                            tvResult1.setText(areaValue + "m2 = " + kmResult + " = " + HaResult + " = " + ftResult + " = " + ydResult + " = " + acResult);

                        }

                    } else {
                        tvResult1.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etDistanceUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Follows the same focus, empty and numeric rules as the area watcher, but reads
                // the input as metres and writes to tvResult2.
                String distanceValue = etDistanceUnit.getText().toString().trim();
                boolean isFocus2 = etDistanceUnit.hasFocus();
                if (isFocus2) {
                    if (!distanceValue.equals("")) {
                        if (isNumeric(distanceValue)) {
                            double mdis = Double.parseDouble(distanceValue);

                            String kmResult = formatValue(Calculator.convertUnit(mdis, pUnitkm), pUnitkm) + pUnitkm.getName();
                            String ftResult = formatValue(Calculator.convertUnit(mdis, pUnitFit), pUnitFit) + pUnitFit.getName();
                            String ydResult = formatValue(Calculator.convertUnit(mdis, pUnitYd), pUnitYd) + pUnitYd.getName();
                            tvResult2.setText(distanceValue + "m = " + kmResult + " = " + ftResult + " = " + ydResult);

                        }

                    } else {
                        tvResult2.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }


        });

    }


    /**
     * Uses US separators whatever the device locale. When unit.getN() is 1.0 or less, no fraction
     * digits are kept; otherwise exactly two are kept. For example, 1234.567 becomes "1,235" in
     * the first case and "1,234.57" in the second, with DecimalFormat's default half-even
     * rounding.
     */
    private String formatValue(double value, Unit unit) {


        DecimalFormat numberFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        if (unit.getN() <= 1.0) {
            numberFormat.setMaximumFractionDigits(0);
        } else {
            numberFormat.setMaximumFractionDigits(2);
            numberFormat.setMinimumFractionDigits(2);
        }

        return numberFormat.format(value);


    }

    /**
     * Accepts anything Double.parseDouble accepts, including forms such as "1e3", "NaN" or
     * "Infinity". Null and unparsable text return false.
     */
    public static boolean isNumeric(String str) {
        if (str == null)
            return false;

        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar up arrow is acted on, and it closes this screen. True is returned for
        // every item, and the superclass is never called.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

        }
        return true;
    }
}
