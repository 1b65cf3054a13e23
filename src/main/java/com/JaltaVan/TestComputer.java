/*
 * Turns three numeric strings into a one-decimal score. syg selects a coefficient from configitem
 * by exact text match, jzm indexes a row of parameterTable giving a divisor and an offset, and ql
 * is the measured input. The raw value ((ql * coefficient) - offset) / divisor / 18 is rounded to
 * one decimal. It is then shifted by a fixed amount when small, or by half its excess over a
 * syg-dependent threshold when large. main runs one sample case.
 */
package com.JaltaVan;

import java.math.BigDecimal;

/**
 * configitem maps syg in 0.5 steps from 4 to 40 to a coefficient that falls from 1.42 to 0.8 and
 * stays at 0.8 from 35 on.
 */
public class TestComputer {
    //配置表

    //第一列：最大肌力
    //第二列：系数K
    private static String[][] configitem = {
            {"4","1.42"},{"4.5","1.405"}, {"5","1.39"},{"5.5","1.375"},
            {"6","1.36"},{"6.5","1.345"},{"7","1.33"},{"7.5","1.315"},{"8","1.3"},{"8.5","1.284"},
            {"9","1.268"},{"9.5","1.252"},{"10","1.236"},{"10.5","1.22"},{"11","1.204"},{"11.5","1.188"},
            {"12","1.174"},{"12.5","1.162"},{"13","1.15"},{"13.5","1.14"},{"14","1.13"},{"14.5","1.12"},
            {"15","1.112"},{"15.5","1.104"},{"16","1.096"},{"16.5","1.088"},{"17","1.08"},{"17.5","1.072"},
            {"18","1.064"},{"18.5","1.056"},{"19","1.048"},{"19.5","1.04"},{"20","1.032"},{"20.5","1.024"},
            {"21","1.016"},{"21.5","1.008"},{"22","1"},{"22.5","0.99"},{"23","0.98"},{"23.5","0.97"},
            {"24","0.96"},{"24.5","0.95"},{"25","0.94"},{"25.5","0.93"},{"26","0.92"},{"26.5","0.912"},
            {"27","0.904"},{"27.5","0.896"},{"28","0.888"},{"28.5","0.88"},{"29","0.872"},{"29.5","0.864"},
            {"30","0.856"},{"30.5","0.848"},{"31","0.84"},{"31.5","0.835"},{"32","0.83"},{"32.5","0.825"},
            {"33","0.82"},{"33.5","0.815"},{"34","0.81"},{"34.5","0.805"},{"35","0.8"},{"35.5","0.8"},
            {"36","0.8"},{"36.5","0.8"},{"37","0.8"},{"37.5","0.8"},{"38","0.8"},{"38.5","0.8"},
            {"39","0.8"},{"39.5","0.8"},{"40","0.8"}
    };


    public static void main(String args[]) {
        try {
            // Trace: syg 22 gives coefficient 1, and row 8 gives divisor 2 and offset 150, so (163
            // - 150) / 2 / 18 = 0.361, which rounds to 0.4; that is at most 2, so 1.5 is added and
            // the result is 1.9.
            System.out.println(TestComputer.getComputerResult("22","8","163"));
        } catch (Exception e) {
              e.getMessage();
			  e.printStackTrace();
            e.toString();
        }
    }


    /**
     * 计算结果
     */
    public static String getComputerResult(String syg,String jzm,String ql) throws Exception
    {
        String resultDouble = "";
        double rounded = 0.0d;
        String ratio = "";
        //从配置表中获取ratio(系数)
        for (int i = 0; i < configitem.length; i++) {

            // Matching is on the text, so "22.0" or " 22" find no row even though 22 does.
            if (configitem[i][0].equalsIgnoreCase(syg)) {
                ratio = configitem[i][1];
                break;
            }
        }

        // An empty ratio here means no row matched syg.
        if (ratio.equalsIgnoreCase("")) {
            throw new Exception("没有配置相关参数，请检查");
        }

        int jzmNumber = Integer.parseInt(jzm);

        // Only 0 to 35 are accepted, which are the 36 row indices of parameterTable; a non-integer
        // jzm has already failed in parseInt with NumberFormatException.
        if (jzmNumber < 36 && jzmNumber >= 0) {
            int parameteri = jzmNumber;

            String modulus;
            String parameterb ;

            modulus = parameterTable[parameteri][0];
            parameterb = parameterTable[parameteri][1];

            if (modulus.equals("")) {
                throw new Exception("没有配置相关参数，请检查");
            }

            // Each value passes through float before widening to double, so decimals such as 1.405
            // carry float rounding error into the result.
            double parameterA = Float.valueOf(modulus).floatValue();
            double parameterK = Float.valueOf(ql).floatValue();
            double parameterN = Float.valueOf(syg).floatValue();
            double parameterk = Float.valueOf(ratio).floatValue();

            double resultFloat = ((parameterK * parameterk) - Integer.parseInt(parameterb)) / parameterA / 18;

            // This unrounded text is what gets returned when no adjustment branch below matches,
            // for example syg 22 with d1 of 10.
            resultDouble = String.valueOf(resultFloat);
            // new BigDecimal(double) uses the exact binary value, so a result that prints with 5
            // in the second decimal may still round down.
            double d1 = new   BigDecimal(resultFloat).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            System.out.println(String.valueOf(d1));

            // Bands for d1 up to 4.5 add a shrinking boost of 1.5, 1.2, 0.9, 0.6, then 0.3. Only
            // this first band clamps at 0, which matters only when d1 is below -1.5.
            if (2 >= d1) {
                d1 = d1 + 1.5;
                if (d1 < 0) d1 = 0;
                rounded = new   BigDecimal(d1).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                resultDouble = String.valueOf(rounded);
            } else if (2.9 >= d1 && d1 > 2) {
                d1 = d1 + 1.2;
                rounded = new   BigDecimal(d1).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                resultDouble = String.valueOf(rounded);
            } else if (3.5 >= d1 && d1 > 2.9) {
                d1 = d1 + 0.9;
                rounded = new   BigDecimal(d1).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                resultDouble = String.valueOf(rounded);
            } else if (4 >= d1 && d1 > 3.5) {
                d1 = d1 + 0.6;
                rounded = new   BigDecimal(d1).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                resultDouble = String.valueOf(rounded);
            } else if (4.5 >= d1 && d1 > 4) {
                d1 = d1 + 0.3;
                rounded = new   BigDecimal(d1).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                resultDouble = String.valueOf(rounded);
            } else if (parameterN >= 35) {
                // 35及以上不做调整
            }
            //>=28<30点
            else if (parameterN >= 28 && parameterN < 30 && d1 > 22) {
                // Above 4.5, each syg band adds half the excess over its threshold: syg 29 with d1
                // 24 gives 24 + (24 - 22) * 0.5 = 25.0. syg from 30 up to 34.5 has no band and
                // keeps the raw text.
                rounded = new   BigDecimal(d1 + (d1 - 22) * 0.5).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                resultDouble = String.valueOf(rounded);
            }
            //>=26<28点
            else if (parameterN >= 26 && parameterN < 28 && d1 > 21) {
                rounded = new   BigDecimal(d1 + (d1 - 21) * 0.5).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                resultDouble = String.valueOf(rounded);
            }
            //>=24<26点
            else if (parameterN >= 24 && parameterN < 26 && d1 > 20) {
                rounded = new   BigDecimal(d1 + (d1 - 20) * 0.5).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                resultDouble = String.valueOf(rounded);
            }
            //>=22<24点
            else if (parameterN >= 22 && parameterN < 24 && d1 > 19) {
                rounded = new   BigDecimal(d1 + (d1 - 19) * 0.5).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                resultDouble = String.valueOf(rounded);
            }
            //>=20<22点
            else if (parameterN >= 20 && parameterN < 22 && d1 > 18) {
                rounded = new   BigDecimal(d1 + (d1 - 18) * 0.5).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                resultDouble = String.valueOf(rounded);
            }
            //>=18<20点
            else if (parameterN >= 18 && parameterN < 20 && d1 > 17) {
                rounded = new   BigDecimal(d1 + (d1 - 17) * 0.5).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                resultDouble = String.valueOf(rounded);
            }
            //>=15<18点
            else if (parameterN >= 15 && parameterN < 18 && d1 > 16) {
                rounded = new   BigDecimal(d1 + (d1 - 16) * 0.5).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                resultDouble = String.valueOf(rounded);
            }
            //>=12<15点
            else if (parameterN >= 12 && parameterN < 15 && d1 > 15) {
                rounded = new   BigDecimal(d1 + (d1 - 15) * 0.5).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                resultDouble = String.valueOf(rounded);
            }
            //>=9<12点
            else if (parameterN >= 9 && parameterN < 12 && d1 > 14) {
                rounded = new   BigDecimal(d1 + (d1 - 14) * 0.5).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                resultDouble = String.valueOf(rounded);
            }
            //>=4<9点
            else if (parameterN >= 4 && parameterN < 9 && d1 > 13) {
                // Thresholds rise by 1 per band, from 13 here up to 22 for syg 28 to under 30. A
                // d1 at or below its band's threshold leaves the raw text from above.
                rounded = new   BigDecimal(d1 + (d1 - 13) * 0.5).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                resultDouble = String.valueOf(rounded);
            }
        }else{
            // Thrown for any jzm outside 0 to 35, before any calculation.
            throw new Exception("矫正码错误");
        }

        // Returns either the rounded adjusted value or, where no branch applied, the raw division
        // result as text.
        return resultDouble;
    }


    //系数与矫正码
    private static String[][] parameterTable = {

            //最大负重    Table系数
            {"1.8", "135"},{"1.8", "150"},{"1.8", "165"},{"1.8", "180"},{"1.8","195"},{"1.8","210"},{"1.8","225"},
            {"2", "135"},{"2", "150"},{"2", "165"},{"2", "180"},{"2","195"},{"2","210"},{"2","225"},
            {"2.2", "136"},{"2.2", "152"},{"2.2", "168"},{"2.2", "185"},{"2.2","202"},{"2.2","220"},
            {"2.4", "150"},{"2.4", "170"},{"2.4", "190"},{"2.4", "210"},{"2.4","230"},
            {"1.55", "130"},{"1.55", "142"},{"1.55", "154"},{"1.55", "166"},{"1.55","178"},{"1.55","190"},
            {"1.3", "140"},{"1.3","152"},{"1.3", "164"},{"1.3", "176"},{"1.3","188"}
    };
}
