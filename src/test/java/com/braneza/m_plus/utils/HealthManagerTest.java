/*
 * Pins the band boundaries of HealthManager's static status methods, the BMI, M-Plus exponent and
 * BMR formulas, and how the instance joins scale packets into one reading. Status results are 0, 1
 * or 2 in every case shown. The sex argument is 0 for a man and 1 for a woman, as the weight
 * comment states.
 */
package com.braneza.m_plus.utils;

import static org.junit.Assert.assertEquals;

import com.chronocloud.ryfibluetoothlibrary.entity.TestDataInfo;

import org.junit.Test;

public class HealthManagerTest {

    @Test
    public void bmiAndWeightBands() {
        // 65 / 1.70² = 22.49, so height is taken in centimetres.
        assertEquals(22.49, HealthManager.getBMI(170, 65), 0.01);
        // A zero height returns 0 rather than dividing by zero.
        assertEquals(0, HealthManager.getBMI(0, 65), 0);
        assertEquals(0, HealthManager.getBMIStatus(22));
        assertEquals(1, HealthManager.getBMIStatus(17));
        assertEquals(1, HealthManager.getBMIStatus(25));
        // 22 is band 0; 17 and 25 are band 1 on either side; 28 is band 2.
        assertEquals(2, HealthManager.getBMIStatus(28));
        // man 175 cm: standard 66.5 kg; woman 160 cm: standard 54 kg
        assertEquals(0, HealthManager.getWeightStatus(175, 0, 66.5));
        // Against the 66.5 kg standard, 55 kg is 83% and 76 kg is 114%, both band 1; 85 kg is 128%
        // and band 2.
        assertEquals(1, HealthManager.getWeightStatus(175, 0, 55));
        assertEquals(1, HealthManager.getWeightStatus(175, 0, 76));
        assertEquals(2, HealthManager.getWeightStatus(175, 0, 85));
        assertEquals(0, HealthManager.getWeightStatus(160, 1, 54));
        // Against 54 kg, 62 kg is 115% and band 1, while 70 kg is 130% and band 2.
        assertEquals(1, HealthManager.getWeightStatus(160, 1, 62));
        assertEquals(2, HealthManager.getWeightStatus(160, 1, 70));
    }

    @Test
    public void fatBands() {
        assertEquals(0, HealthManager.getBodyFatStatus(21, 0, 25));
        assertEquals(1, HealthManager.getBodyFatStatus(23, 0, 25));
        // With the same third argument, 25, body fat 21 is band 0, 23 is band 1 and 25 is band 2.
        assertEquals(2, HealthManager.getBodyFatStatus(25, 0, 25));
        assertEquals(0, HealthManager.getBodyFatStatus(16, 0, 30));
        // The third argument shifts the bands: 15 at 40 is band 1, while 16 at 30 is band 0.
        assertEquals(1, HealthManager.getBodyFatStatus(15, 0, 40));
        assertEquals(0, HealthManager.getBodyFatStatus(25, 1, 29));
        assertEquals(1, HealthManager.getBodyFatStatus(27, 1, 29));
        assertEquals(0, HealthManager.getBodyFatStatus(19, 1, 30));
        assertEquals(2, HealthManager.getBodyFatStatus(30, 1, 30));
        assertEquals(0, HealthManager.getInternalFatStatus(8.9));
        // Internal fat moves from band 0 to band 1 between 8.9 and 9.
        assertEquals(1, HealthManager.getInternalFatStatus(9));
        assertEquals(2, HealthManager.getInternalFatStatus(15));
        assertEquals(0, HealthManager.getSubcutaneousFatStatus(8.6, 0));
        assertEquals(1, HealthManager.getSubcutaneousFatStatus(17, 0));
        assertEquals(2, HealthManager.getSubcutaneousFatStatus(60, 0));
        // The same value can fall in a different band by sex: 26.7 is band 0 for a woman, while 17
        // is already band 1 for a man.
        assertEquals(0, HealthManager.getSubcutaneousFatStatus(26.7, 1));
        assertEquals(1, HealthManager.getSubcutaneousFatStatus(18, 1));
    }

    @Test
    public void muscleBoneWaterAndAgeBands() {
        assertEquals(0, HealthManager.getMuscleRateStatus(40, 0, 155));
        assertEquals(1, HealthManager.getMuscleRateStatus(50, 0, 155));
        // The third argument moves the muscle bands: 40 at 155 is band 0 and 50 is band 1, while
        // 44 at 160 and 59.4 at 171 are band 0.
        assertEquals(0, HealthManager.getMuscleRateStatus(44, 0, 160));
        assertEquals(0, HealthManager.getMuscleRateStatus(59.4, 0, 171));
        assertEquals(0, HealthManager.getMuscleRateStatus(30, 1, 149));
        assertEquals(1, HealthManager.getMuscleRateStatus(38, 1, 160));
        assertEquals(0, HealthManager.getMuscleRateStatus(42.5, 1, 161));
        assertEquals(0, HealthManager.getBoneRateStatus(4.5, 0, 70));
        // Bone 4.5 is band 0 and 5 is band 1 at the same last argument.
        assertEquals(1, HealthManager.getBoneRateStatus(5, 0, 70));
        assertEquals(0, HealthManager.getBoneRateStatus(5, 1, 50));
        assertEquals(1, HealthManager.getBoneRateStatus(4, 1, 50));
        assertEquals(0, HealthManager.getWaterContentStatus(57, 0, 29));
        // The same water value, 57, changes band between a last argument of 29 and 30.
        assertEquals(1, HealthManager.getWaterContentStatus(57, 0, 30));
        assertEquals(0, HealthManager.getWaterContentStatus(49.5, 1, 20));
        assertEquals(0, HealthManager.getWaterContentStatus(48.1, 1, 45));
        assertEquals(0, HealthManager.getBodyAgeStatus(30, 30));
        // A body age one above the second argument turns band 1, while equal stays band 0.
        assertEquals(1, HealthManager.getBodyAgeStatus(31, 30));
    }

    @Test
    public void mplusExponentAndBmr() {
        assertEquals(86, HealthManager.getMPlusExponent(5, 22, 30, 30));
        // Changing only the second argument from 22 to 17, 19 or 25 moves the exponent from 86 to
        // 85, 87 or 83.
        assertEquals(85, HealthManager.getMPlusExponent(5, 17, 30, 30));
        assertEquals(87, HealthManager.getMPlusExponent(5, 19, 30, 30));
        assertEquals(83, HealthManager.getMPlusExponent(5, 25, 30, 30));
        assertEquals(100, HealthManager.getMPlusExponent(0, 20, 10, 40));
        // This is the BMR_EUROPE value HomeFragmentTest expects in its saved JSON.
        assertEquals(1579.6, HealthManager.getBmrEurope(20, 70), 0.001);
    }

    @Test
    public void scalePacketsMakeOneRecordAndASecondPacketAloneIsDropped() {
        HealthManager packets = new HealthManager();
        String[] second = "D0 00 02 00 01 90 00 2D 06 40 00 96 05 1C".split(" ");
        // A second packet with no first packet before it is dropped and fills nothing in datainfo.
        packets.setD0(second);
        packets.setD0("D0 00 01 00 00 00 00 00 02 BC 00 C8 02 26".split(" "));
        // Only the first packet followed by the second gives the full reading below. It matches
        // the comma-separated test reading used by the screen tests.
        packets.setD0(second);
        TestDataInfo d = packets.datainfo;
        assertEquals("70.0 20.0 55.0 40.0 4.5 1600 15.0 5.0 28", d.getWeight() + " " + d.getBf() + " " + d.getWatrer() + " "
                + d.getMuscle() + " " + d.getBone() + " " + d.getBmr() + " " + d.getSfat() + " " + d.getInfat() + " " + d.getBodyage());
    }
}
