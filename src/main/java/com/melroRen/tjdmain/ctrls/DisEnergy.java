/*
 * Estimates walking distance in meters and a calorie value from a step count and the user's height
 * and weight, then formats them for display. Calculate_Distance_energy reads unit, height and
 * weight strings from SportTrackData, converts them to centimeters and kilograms, and stores raw
 * and formatted results in static fields shared by the whole process. The getters and
 * Calc_Distance_change only read those fields, so Calculate_Distance_energy must run first, and
 * Calc_Distance_change must run before get_Distance_change_unitStr to refresh the unit label.
 */
package com.melroRen.tjdmain.ctrls;

import android.content.Context;
import android.text.TextUtils;

import com.tjd.melroRen.R;
import com.tjd.tjdmain.icentre.SportTrackData;

import java.text.DecimalFormat;
import java.util.Locale;

public class DisEnergy {
    /**
     * Distance in whole meters and the calorie value from the last calculation, kept as floats for
     * the kcal and feet conversions.
     */
    private static Float distance_raw = 0f;
    private static Float calorie_raw = 0f;
    private static String Str_distance_m = "";
    private static String Str_calorie_cal = "";
    private static String Str_change_unit = "";

    /**
     * 0 after "IN LB" input, 1 otherwise; get_Calc_Distance and Calc_Distance_change use it to
     * pick units.
     */
    private static int unit_flg = 0;

    /**
     * Looks up a step length in centimeters from a height in centimeters using a table in 10 cm
     * steps.
     */
    public static int getStepLegthWithHeight(int height) {
        int tall[] = {50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160, 170, 180, 190};
        int stepLen[] = {20, 22, 25, 29, 33, 37, 40, 44, 48, 51, 55, 59, 62, 66, 70};
        int index;

        // Heights are clamped to 50..190 and others rounded up to the next multiple of 10, so the
        // search below always matches; 165 becomes 170 giving 62, and 189 becomes 190 giving 70.
        if (height < 50) height = 50;
        else if (height > 190) height = 190;
        else {
            if ((height % 10) != 0)
                height = (height / 10 + 1) * 10;
        }

        for (index = 0; index < 15; index++)
            if (height == tall[index])
                break;

        return stepLen[index];
    }

    /**
     * len is a height in centimeters; step length times steps gives centimeters, divided by 100
     * for meters with half-up rounding on the tens digit: 1001 steps at 170 cm give 62062, tens
     * digit 6, so 62162 / 100 = 621.
     */
    public static int getDistanceWithStep(int steps, int len) {
        int stepLen = getStepLegthWithHeight(len) * steps;

        if (((stepLen / 10) % 10) > 4)
            stepLen += 100;

        return (stepLen / 100);
    }

    /**
     * Distance in meters times weight in kilograms times 6, divided by 10 with half-up rounding on
     * the last digit: 620 m at 60 kg gives 223200, so 22320.
     */
    public static int getCalorieWithSteps(int steps, int len, int weight) {
        int cal = getDistanceWithStep(steps, len) * weight * 6;

        cal &= 0xffffffff;

        if ((cal % 10) > 4)
            cal += 10;

        return (cal / 10);
    }

    public static int Calculate_Distance_energy(String step_num) {
        String Sing_unit = SportTrackData.getUnit();
        String Str_hight = SportTrackData.getHeight();
        String Str_weight = SportTrackData.getWeight();
        // Throws NumberFormatException if step_num is not an integer.
        int step_num_flg = Integer.parseInt(step_num);
        int height_data;
        int weight_data;
        // The language is read before the default locale becomes US, so the Arabic check still
        // sees the device setting, while the formatter below uses a dot separator.
        String Country = Locale.getDefault().getLanguage();
        Locale.setDefault(Locale.US);
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (Sing_unit.equals("IN LB")) {
            // An empty height falls back to 165 cm, and an empty weight to 60 kg.
            if (!TextUtils.isEmpty(Str_hight)) {
                // Strips the trailing "ft-in text and splits feet from inches at the apostrophe:
                // 5'7"ft-in gives 152.4 + 17.78, truncated to 170 cm.
                String feet = Str_hight.replace("\"ft-in", "");
                String[] feet_inch = feet.split("'");
                int foot = Integer.valueOf(feet_inch[0]);
                int inch = Integer.valueOf(feet_inch[1]);
                double foot_meter = foot * 0.3048 * 100;
                double inch_meter = inch * 2.54;
                height_data = (int) (foot_meter + inch_meter);
            } else
                height_data = 165;
            if (!TextUtils.isEmpty(Str_weight)) {
                String killogration = Str_weight.replace("LB", "");
                weight_data = Integer.valueOf(killogration);
                // Pounds to kilograms, truncated: 150LB gives 68.
                weight_data = (int) (weight_data * 0.454);
            } else
                weight_data = 60;
            unit_flg = 0;
        } else {
            if (!TextUtils.isEmpty(Str_hight)) {
                // Drops the last two characters before parsing the number.
                String Reset_hight = Str_hight.substring(0, Str_hight.length() - 2);
                height_data = Integer.parseInt(Reset_hight);
            } else
                height_data = 165;
            if (!TextUtils.isEmpty(Str_weight)) {
                String Reset_weight = Str_weight.substring(0, Str_weight.length() - 2);
                weight_data = Integer.parseInt(Reset_weight);
            } else
                weight_data = 60;
            unit_flg = 1;
        }
        int Calculate_calorie = getCalorieWithSteps(step_num_flg, height_data, weight_data);
        int Calculate_distance = getDistanceWithStep(step_num_flg, height_data);
        // The integer results become floats, so both formatting branches print one decimal, e.g.
        // 620 gives "620.0".
        distance_raw = Float.parseFloat(String.valueOf(Calculate_distance));
        calorie_raw = Float.parseFloat(String.valueOf(Calculate_calorie));
        if (Country.equals("ar")) {
            Str_distance_m = String.format(Locale.getDefault(), "%s", distance_raw);
            Str_calorie_cal = String.format(Locale.getDefault(), "%s", calorie_raw);
        } else {
            Str_distance_m = decimalFormat.format(distance_raw);
            Str_calorie_cal = decimalFormat.format(calorie_raw);
        }
        return unit_flg;
    }

    public static int get_Calc_unit() {
        return unit_flg;
    }

    public static String get_Calc_energy_cal() {
        return Str_calorie_cal;
    }

    /**
     * Divides the stored calorie value by 1000 to one decimal, e.g. 22320 gives "22.3".
     */
    public static String get_Calc_energy_kcal() {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        float eng = calorie_raw / 1000;
        return decimalFormat.format(eng);
    }

    public static String get_Calc_Distance_m() {
        return Str_distance_m;
    }

    /**
     * For "IN LB" input converts meters to feet with two decimals, e.g. 620 gives "2034.12";
     * otherwise returns the stored meter string.
     */
    public static String get_Calc_Distance() {
        if (unit_flg == 0) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            return decimalFormat.format(distance_raw * 3.2808399);
        } else {
            return Str_distance_m;
        }
    }

    public static String get_Distance_change_unitStr() {
        return Str_change_unit;
    }

    /**
     * Reformats the stored meter distance and sets the label later returned by
     * get_Distance_change_unitStr; above 1000 it divides by 1000, further scaled to miles for "IN
     * LB" input, and at or below 1000 keeps meters, or feet for "IN LB" input.
     */
    public static String Calc_Distance_change(Context context) {
        String str;
        String Get_distance = get_Calc_Distance_m();
        // Commas become dots so a comma-decimal string still parses; an empty string, before any
        // calculation, throws NumberFormatException.
        String receive = Get_distance.replace(",", ".");
        float data = Float.valueOf(receive);
        if (unit_flg == 1) {
            if (data > 1000) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                float data_km = data / 1000;
                str = decimalFormat.format(data_km);
                Str_change_unit = context.getResources().getString(R.string.strid_km);
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                str = decimalFormat.format(data);
                Str_change_unit = context.getResources().getString(R.string.strid_mi);
            }
        } else if (unit_flg == 0) {
            if (data > 1000) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                float data_km = data / 1000;
                // e.g. 1500 m gives 1.5 times 0.6213712, printed as "0.93".
                double mile = data_km * 0.6213712;
                str = decimalFormat.format(mile);
                Str_change_unit = context.getResources().getString(R.string.strId_Mile);
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                double ft = data * 3.2808399;
                str = decimalFormat.format(ft);
                Str_change_unit = context.getResources().getString(R.string.strId_FT);
            }
        } else
            str = "";
        return str;
    }

}
