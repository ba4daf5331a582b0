/*
 * Grades body-composition readings into small integer status codes, and computes BMI, a BMR
 * estimate and a combined score capped at 100. Gender 0 selects the male thresholds and any other
 * value selects the female ones. The static methods are independent calculations that share no
 * state. The only state is datainfo: setD0 fills a TestDataInfo from hex-string packets, and a
 * type-1 packet must come first to create the record that later packets complete.
 */
package com.braneza.m_plus.utils;

import com.chronocloud.ryfibluetoothlibrary.entity.TestDataInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class HealthManager {
    /**
     * Record being assembled by setD0. It is null until the first type-1 packet and is replaced by
     * a new object at each type-1 packet, so later packets only fill the newest record.
     */
    TestDataInfo datainfo;

    /**
     * 体重状态计算
     *
     * @param body_height 身高单位cm
     * @param gender      性别 0男 1女
     * @param weight      体重 单位kg
     * @return 0 标准 1 超重或偏瘦 2 肥胖
     */
    public static int getWeightStatus(int body_height, int gender, double weight) {
        int value = 0;
        double standard = 0;
        if (gender == 0) {
            // Reference weight from height. For example, a 175 cm man gets (175-80)*0.7 = 66.5.
            // Then 59.85–73.15 is status 0, 73.15–79.8 or positive below 59.85 is status 1, and
            // above 79.8 is status 2.
            standard = (body_height - 80) * 0.7;
            if (weight > standard * 0.9 && weight < standard * 1.1) {
                value = 0;
            } else if ((weight > standard * 1.1 && weight < standard * 1.2) || weight > 0 && weight < standard * 0.9) {
                value = 1;
            } else {
                value = 2;
            }
        } else {
            // The female formula uses the same 0.9/1.1/1.2 multipliers: 160 cm gives (160-70)*0.6
            // = 54.
            standard = (body_height - 70) * 0.6;
            if (weight > standard * 0.9 && weight < standard * 1.1) {
                value = 0;
            } else if ((weight > standard * 1.1 && weight < standard * 1.2) || weight > 0 && weight < standard * 0.9) {
                value = 1;
            } else {
                value = 2;
            }

        }
        return value;
    }


    /**
     * bmi计算
     *
     * @param body_height 身高 单位cm
     * @param weight      体重 单位kg
     */
    public static double getBMI(int body_height, double weight) {
        // Zero height returns 0 rather than dividing by zero.
        if (body_height == 0) {
            return 0;
        } else {
            // Height is turned into metres in float and squared, then divides the double weight;
            // 170 cm and 65 kg give 65 / 2.89 ≈ 22.5.
            return weight / ((body_height * 1f / 100) * (body_height * 1f / 100));
        }
    }

    /**
     * bmi状态计算
     *
     * @return 0 标准 1 超重或偏瘦 2 肥胖
     */
    public static int getBMIStatus(double bmi) {
        int value = 0;
        // 18.5 up to but not including 24 is 0; 24 up to 28, or below 18.5, is 1; 28 and above is
        // 2.
        if (bmi >= 18.5 && bmi < 24) {
            value = 0;
        } else if ((bmi >= 24 && bmi < 28 || bmi < 18.5)) {
            value = 1;
        } else {
            value = 2;
        }
        return value;
    }

    /**
     * 脂肪率计算
     *
     * @param body_fat 脂肪率 单位%
     * @param gender   男女
     * @param age      年龄
     * @return 0 标准 1 超重或偏低 2 肥胖
     */
    public static int getBodyFatStatus(double body_fat, int gender, int age) {
        int value = 0;
        if (gender == 0) {
            // Thresholds depend on gender and on an age split at 30. For a man under 30, 13–21 %
            // is 0, below 13 or above 21 but below 25 is 1, and 25 or more is 2.
            if (age < 30) {
                if (body_fat >= 13 && body_fat <= 21) {
                    value = 0;
                } else if (body_fat < 13 || (body_fat > 21 && body_fat < 25)) {
                    value = 1;
                } else {
                    value = 2;
                }
            } else {
                if (body_fat >= 16 && body_fat <= 24) {
                    value = 0;
                } else if (body_fat < 16 || (body_fat > 24 && body_fat < 25)) {
                    value = 1;
                } else {
                    value = 2;
                }
            }
        } else {
            if (age < 30) {
                if (body_fat >= 16 && body_fat <= 25) {
                    value = 0;
                } else if (body_fat < 16 || (body_fat > 25 && body_fat < 30)) {
                    value = 1;
                } else {
                    value = 2;
                }
            } else {
                if (body_fat >= 19 && body_fat <= 28) {
                    value = 0;
                } else if (body_fat < 19 || (body_fat > 28 && body_fat < 30)) {
                    value = 1;
                } else {
                    value = 2;
                }
            }
        }
        return value;
    }

    /**
     * 内脏脂肪率计算
     *
     * @param internal_fat 内脏脂肪率 单位%
     * @return 0 标准 1 超重 2 肥胖
     */
    public static int getInternalFatStatus(double internal_fat) {
        int value = 0;
        // Below 9 is 0, 9 up to 15 is 1, and 15 or more is 2.
        if (internal_fat < 9) {
            value = 0;
        } else if (internal_fat >= 9 && internal_fat < 15) {
            value = 1;
        } else {
            value = 2;
        }
        return value;
    }

    /**
     * 皮下脂肪率计算
     *
     * @param subcutaneous_fat 皮下脂肪率 单位kg
     * @param gender           男女
     * @return 0 标准 1 超重或偏低 2 肥胖
     */
    public static int getSubcutaneousFatStatus(double subcutaneous_fat, int gender) {
        int value = 0;
        if (gender == 0) {
            // Both genders share the upper cut-off of 60, at or above which the result is 2; only
            // the standard band differs.
            if (subcutaneous_fat >= 8.6 && subcutaneous_fat <= 16.7) {
                value = 0;
            } else if (subcutaneous_fat < 8.6 || (subcutaneous_fat > 16.7 && subcutaneous_fat < 60)) {
                value = 1;
            } else {
                value = 2;
            }
        } else {
            if (subcutaneous_fat >= 18.5 && subcutaneous_fat <= 26.7) {
                value = 0;
            } else if (subcutaneous_fat < 18.5 || (subcutaneous_fat > 26.7 && subcutaneous_fat < 60)) {
                value = 1;
            } else {
                value = 2;
            }
        }
        return value;
    }

    /**
     * 肌肉含量计算
     *
     * @param muscle_rate 肌肉率
     * @param gender      性别
     * @param body_height 身高单位cm
     * @return 0 标准 1 不足
     */
    public static int getMuscleRateStatus(double muscle_rate, int gender, int body_height) {
        int value = 0;
        if (gender == 0) {
            // The band is picked by height. For example, a 165 cm man falls in 160–170 inclusive
            // and needs 44.0–52.4 to get 0.
            if (body_height < 160) {
                if (muscle_rate >= 38.5 && muscle_rate <= 46.5) {
                    value = 0;
                } else {
                    value = 1;
                }
            } else if (body_height >= 160 && body_height <= 170) {
                if (muscle_rate >= 44.0 && muscle_rate <= 52.4) {
                    value = 0;
                } else {
                    value = 1;
                }
            } else {
                if (muscle_rate >= 39.4 && muscle_rate <= 59.4) {
                    value = 0;
                } else {
                    value = 1;
                }
            }
        } else {
            if (body_height < 150) {
                if (muscle_rate >= 29.1 && muscle_rate <= 34.7) {
                    value = 0;
                } else {
                    value = 1;
                }
            } else if (body_height >= 150 && body_height <= 160) {
                if (muscle_rate >= 32.9 && muscle_rate <= 37.5) {
                    value = 0;
                } else {
                    value = 1;
                }
            } else {
                if (muscle_rate >= 36.5 && muscle_rate <= 42.5) {
                    value = 0;
                } else {
                    value = 1;
                }
            }
        }
        return value;
    }

    /**
     * 骨率计算
     *
     * @param bone_rate   骨率
     * @param gender      性别
     * @param body_weight 体重 单位kg
     * @return 0 标准 1 不足
     */
    public static int getBoneRateStatus(double bone_rate, int gender, double body_weight) {
        int value = 0;
        // The percentage is turned into a mass first: 70 kg at 4.5 % gives 3.15, inside the male
        // band 3.1–3.3, so the status is 0.
        double bone_weight = body_weight * bone_rate / 100;
        if (gender == 0) {
            if (bone_weight >= 3.1 && bone_weight <= 3.3) {
                value = 0;
            } else {
                value = 1;
            }
        } else {
            if (bone_weight >= 2.4 && bone_weight <= 2.6) {
                value = 0;
            } else {
                value = 1;
            }
        }
        return value;
    }

    /**
     * 水分率计算
     *
     * @param water_content 水分率
     * @param gender        性别
     * @param age           年龄
     * @return 0 标准 1 不足
     */
    public static int getWaterContentStatus(double water_content, int gender, int age) {
        int value = 0;
        if (gender == 0) {
            // Uses the same gender and age-30 split as the fat status; values outside the band on
            // either side give 1.
            if (age < 30) {
                if (water_content >= 53.6 && water_content <= 57) {
                    value = 0;
                } else {
                    value = 1;
                }
            } else {
                if (water_content >= 53.3 && water_content <= 55.6) {
                    value = 0;
                } else {
                    value = 1;
                }
            }
        } else {
            if (age < 30) {
                if (water_content >= 49.5 && water_content <= 52.9) {
                    value = 0;
                } else {
                    value = 1;
                }
            } else {
                if (water_content >= 48.1 && water_content <= 51.5) {
                    value = 0;
                } else {
                    value = 1;
                }
            }
        }
        return value;
    }

    /**
     * 身体年龄计算
     *
     * @param body_age 身体年龄
     * @param real_age 实际年龄
     * @return 0健康 1不健康
     */
    public static int getBodyAgeStatus(int body_age, int real_age) {
        int value = 0;
        // A body age equal to the real age still counts as 0.
        if (body_age <= real_age) {
            value = 0;
        } else {
            value = 1;
        }
        return value;
    }

    /**
     * Example: internal_fat 5, BMI 22, and body and real age 30 give bmi_value 6, fat_value 80 and
     * bodyage_value 85. The score is then 16 + 28.2 + 42.5 = 86.7, returned as 86.
     */
    public static int getMPlusExponent(double internal_fat, double bmi, int body_age, int real_age) {
        double exponent = 0;//m+健康指数
        int bmi_value = 0;
        // bmi_value is a penalty that grows with distance from 20. It is 3 per unit between 18 and
        // 24. At or below 18 it is 6 plus 5 per unit below 18, and from 24 it is 12 plus 5 per
        // unit above 24, so the pieces meet at 18 and 24. Each result is truncated to int.
        if (bmi < 20) {
            if (bmi <= 18) {
                bmi_value += 6;
                bmi_value = (int) (bmi_value + 5.0 * (18 - bmi));
            } else {
                bmi_value = (int) (bmi_value + 3.0 * (20 - bmi));
            }
        } else if (bmi >= 24) {
            bmi_value += 12;
            bmi_value = (int) (bmi_value + 5.0 * (bmi - 24));
        } else {
            bmi_value = (int) (bmi_value + 3.0 * (bmi - 20));
        }
        // Each year the body age is below the real age adds 2 to a base of 85; each year above
        // subtracts 2.
        int bodyage_value = 85 + (real_age - body_age) * 2;
        // Each unit of visceral fat takes 4 points off 100.
        double fat_value = (100 - (3 + 1) * internal_fat) * 1;

        exponent = (fat_value * 0.2) + ((100 - bmi_value) * 0.3) + (bodyage_value * 0.5);
        // Only the top is clamped, and the final cast truncates toward zero.
        if (exponent > 100) {
            exponent = 100;
        }
        return (int) exponent;
    }

    /**
     * Formats a number with a DecimalFormat pattern; for example, pattern "0.0" with 3.14159 gives
     * "3.1". A non-numeric object makes format throw IllegalArgumentException.
     */
    public static String getDToSDeci(String pattern, Object o) {
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(o);
    }

    /**
     * 处理d0的数据
     */
    public void setD0(String[] das) {
        // das holds hex byte strings, and index 2 selects the packet type. A value of 1 starts a
        // new record with time, weight, fat and water. Any other value adds the remaining fields
        // to the current record, and is dropped while no first packet has started one.
        if (Integer.parseInt(das[2], 16) == 1) {
            datainfo = new TestDataInfo();
            // The four timestamp bytes are joined in reverse order, so das[4..7] of 10 20 30 00
            // read as 0x00302010 = 3153936. Each element must be a two-digit hex string for the
            // joins to line up.
            Integer time = Integer.parseInt(das[7] + das[6] + das[5] + das[4], 16);
            // A fixed offset is added to the device count before it is used as seconds since the
            // Unix epoch.
            time += 946656000;
            // Multiplying by 1000L widens to long, so the millisecond value cannot overflow int.
            Date date = new Date(time * 1000L);
            // The text uses the default time zone of the device.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            datainfo.setTime(format.format(date));
            // Two-byte fields are big-endian, unlike the timestamp, and scaled by 1/10: 02 BC
            // gives 700, stored as "70.0".
            double weight = Integer.parseInt(das[8] + das[9], 16) / 10.0;
            datainfo.setWeight(weight + "");
            double bf = Integer.parseInt(das[10] + das[11], 16) / 10.0;
            datainfo.setBf(bf + "");
            double water = Integer.parseInt(das[12] + das[13], 16) / 10.0;
            datainfo.setWatrer(water + "");
        } else if (datainfo != null) {
            double muscle = Integer.parseInt(das[4] + das[5], 16) / 10.0;
            datainfo.setMuscle(muscle + "");
            double bone = Integer.parseInt(das[6] + das[7], 16) / 10.0;
            datainfo.setBone(bone + "");
            // BMR is stored unscaled; the visceral-fat and body-age fields below are single bytes,
            // also unscaled.
            Integer bmr = Integer.parseInt(das[8] + das[9], 16);
            datainfo.setBmr(bmr + "");
            double sfat = Integer.parseInt(das[10] + das[11], 16) / 10.0;
            datainfo.setSfat(sfat + "");
            double infat = Integer.parseInt(das[12], 16);
            datainfo.setInfat(infat + "");
            Integer bodyage = Integer.parseInt(das[13], 16);
            datainfo.setBodyage(bodyage + "");
        }
    }


    /**
     * 产生0到0.5之间的随机数
     */
    public static double ranDom() {
        Random random = new Random();
        // nextDouble lies in [0, 1), so the result lies in [0, 0.5); a new Random is made per
        // call.
        return random.nextDouble() / 2.0;
    }

    /**
     * 计算（欧洲） bmei=370+21.6*(1-脂肪率*0.01)*体重
     */
    public static Double getBmrEurope(double body_fat, double weight) {
        // Fat-free mass: 20 % fat and 70 kg give 56, so the result is 370 + 21.6 × 56 = 1579.6.
        double icw = (1 - body_fat / 100) * weight;
        return 370 + 21.6 * icw;
    }

}
