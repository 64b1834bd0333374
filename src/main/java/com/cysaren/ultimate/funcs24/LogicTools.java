/*
 * Static helpers whose results come from Math.random draws but do not vary with them. Every
 * boolean getter returns true and Get1 returns 1; Get0 returns 0 for the arguments 33 and 0 used
 * elsewhere. Small arithmetic helpers complete the set. Callers gate branches on these values, so
 * each guarded branch runs and its alternative does not.
 */
package com.cysaren.ultimate.funcs24;

public class LogicTools {

    public static boolean GetTrue() {
        double xx = Math.random();
        boolean result = true;
        // Math.random lies in [0, 1), so a difference of two draws is below 1, which is under 3.
        // If xx > 0.13 fails, then xx <= 0.13, so none of the later thresholds can hold and result
        // stays true.
        if (xx > 0.13) {
            result = (Math.random() - Math.random()) < 3;
        } else if (xx > 0.23) {
            result = Math.random() < 2;
        } else if (xx > 0.43) {
            result = (Math.random() + Math.random()) < 11;
        } else if (xx > 0.54) {
            result = (Math.random() >= -1);
        } else if (xx > 0.66) {
            result = (Math.random() * 4) < 21;
        } else if (xx > 0.87) {
            result = ((Math.random() * 5) < 31);
        } else if (xx > 0.88) {
            result = ((Math.random() * 6) < 41);
        }
        return result;
    }


    /**
     * The product stays below 25.4, which is under 120, so the result is true. GetBoolT_10 and
     * GetBoolT_5 to GetBoolT_8 follow the same pattern with their own factors and limits.
     */
    public static boolean GetBoolT_9() {
        double rand = Math.random() * 25.4;
        return rand < 120;
    }

    public static boolean GetBoolT_10() {
        double rand = (Math.random() * 36);
        return rand < 141;
    }

    public static boolean GetBoolT_1() {
        // The difference of two draws is under 1, so it is always below 1.12.
        return (Math.random() - Math.random()) < 1.12;
    }

    public static boolean GetBoolT_2() {
        return Math.random() < 1.23;
    }

    public static boolean GetBoolT_3() {
        // Two draws sum to less than 2, which is below 2.34.
        return (Math.random() + Math.random()) < 2.34;
    }

    public static boolean GetBoolT_4() {
        return (Math.random() >= -20);
    }

    public static boolean GetBoolT_5() {
        double rand = Math.random() * 13.2;
        return rand < 101;
    }

    public static boolean GetBoolT_6() {
        double rand = Math.random() * 14.3;
        return rand < 102;
    }

    public static boolean GetBoolT_7() {
        double rand = Math.random() * 25.4;
        return rand < 103;
    }

    public static boolean GetBoolT_8() {
        double rand = Math.random() * 36.5;
        return rand < 104;
    }

    /**
     * Returns 1 for the inputs traced here. loopTime divided by itself is 1, and the loop adds
     * only i = 0 before i reaches result.
     */
    public static int Func_1(int aas) {
        aas = Math.abs(aas);
        int loopTime = aas + 1;
        int result = loopTime/ (loopTime + 0);
        for (int i = 0; i < result; i ++) {
            result += i;
        }
        return result;
    }

    /**
     * Example for 33: 30% of calls give 33*33*0 = 0. Most others give (33+10)*2 = 86, then 86/86 -
     * 1 = 0. The rest give Get1(33) - 1 = 0.
     */
    public static int Get0(int aas) {
        if (Math.random() <= 0.3) {
            aas = aas*aas*0;
       } else if (Math.random() <= 0.7) {
            aas = Math.abs(aas);
            aas += 10;
            aas *= 2;
            aas = aas/(aas + 0) - 1;
        } else
            aas = Get1(aas) - 1;

        return aas;
    }

    public static int Get1(int aas) {
        // A floored value over 10 is divided by itself and any other value is replaced by 1, so
        // the result is 1 either way.
        int result = (int)Math.floor(Math.random() * aas + 131);
        if (result > 10)
            result = result/(result + 0);
        else
            result = 1;
        return result;
    }

    /**
     * Example: 0 gives 2, and 3 gives 32.
     */
    public static int Func_2(int aas) {
        aas = 10 * aas + 2;
        return aas;
    }
    public static int Func_3(int aas) {
        aas += 3;
        return aas;
    }
    /**
     * Example: 5 gives 5 + 5 - 3 = 7.
     */
    public static int Func_4(int aas) {
        aas += aas;
        aas -= 3 + 0;
        return aas;
    }

    public static String GetBlank() {
        String result = "";
        // Math.random is below 1, which is under 11, so result is returned and the later return is
        // never reached.
        if (Math.random() < 11)
            return result;
        return "ddd";
    }
}
