/*
 * Decodes Bluetooth LE beacon data and encodes configuration commands for those beacons. A
 * BeaconPacketCodec instance only carries one scan result: the device, a private copy of the raw
 * advertisement record and the RSSI. parseScanResult reads such a result into a new PriviLin and
 * may also update a PriviLinMultiIDs passed in by the caller. parseBeacon and parseMultiIdBeacon
 * decode values read from numbered characteristics into an existing beacon object and return an
 * int status where 0 means success. For a multi-ID beacon the 202 read must come first, because it
 * creates the list that the 203 to 205 reads fill. Each build*Command method returns a fresh byte
 * array that starts with 0x86 0x43, followed by command bytes and usually a lock key of up to six
 * ISO-8859-1 bytes, while the version helpers decide how advertising intervals are encoded and
 * decoded.
 */
package com.privilin.sdk.config;

import android.bluetooth.BluetoothDevice;

import com.privilin.sdk.decrypt.BeaconUuidCodec;
import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinMultiIDs;
import com.privilin.sdk.utils.DataConvertUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds one scan result; all parsing and command building is static and shares no state with
 * instances.
 */
public class BeaconPacketCodec {
    private BluetoothDevice device = null;
    /**
     * Private copy of the advertisement bytes, filled in the constructor.
     */
    private byte[] scanRecord = null;
    private int rssi = 0;


    //携带信标扫描结果的类
    public BeaconPacketCodec(BluetoothDevice device, byte[] scanRecord, int rssi) {
        this.device = device;
        // A null scanRecord throws NullPointerException here. The array allocated on this line is
        // replaced on the next line by Arrays.copyOf, which gives this object its own copy, so
        // later writes to the caller's array do not change it.
        this.scanRecord = new byte[scanRecord.length];
        this.scanRecord = Arrays.copyOf(scanRecord, scanRecord.length);
        this.rssi = rssi;

    }


    //解析读取到的特征值并写入beacon
    public static int parseBeacon(byte[] value, int len, int characteristic, PriviLin beacon) {
        // Decodes one characteristic value into beacon, chosen by the characteristic number. len
        // is only checked for 209, 210 and 212; the other cases index value directly. These
        // two-byte scratch buffers are allocated on every call, whichever case runs.
        byte[] majorbytes = new byte[2];
        byte[] minorbytes = new byte[2];
        byte[] lightUpdateBytes = new byte[2];
        // Return codes: 0 when the value was accepted or needs no decoding, 30001 for a 202 value
        // without the 0x86 0x43 header, 40004 for firmware major 2 in a 202 value, 30009 for an
        // unknown characteristic, and 40003 for a wrong length or an unexpected state byte.
        switch (characteristic) {
            // These characteristics are accepted without reading value, so the beacon is left
            // unchanged.
            case 201:
            case 204:
            case 205:
            case 206:
                return 0;

            case 202:
                // 信标基本信息，以0x86 0x43开头
                if (value[0] == -0x7a && value[1] == 0x43) {
                    beacon.setHardwareVersion(value[2] & 0xFF);
                    beacon.setFirmwareVersionMajor(value[3] & 0xFF);
                    beacon.setFirmwareVersionMinor(value[4] & 0xFF);
                    // The three version fields are stored before this check, so a caller that gets
                    // 40004 can still read the versions, while battery, temperature, flags, powers
                    // and interval keep their earlier values.
                    if ((value[3] & 0xFF) == 2) {
                        return 40004;
                    }
                    beacon.setBattery(value[5] & 0xFF);
                    // Temperature is passed as a signed byte, so 0xFB becomes -5.
                    beacon.setTemperature(value[6]);
                    // In this single-ID layout byte 7 uses bit 0x10 for encrypted and bit 0x01 for
                    // locked; the multi-ID layout in parseMultiIdBeacon uses bits 1 to 3 for
                    // encryption instead.
                    if ((value[7] & 0x10) > 0) {
                        beacon.setEncrypted(1);
                    } else {
                        beacon.setEncrypted(0);
                    }
                    if ((value[7] & 0x01) > 0) {
                        beacon.setLocked(1);
                    } else {
                        beacon.setLocked(0);
                    }
                    // Byte 13 is mapped through PriviLinPower; byte 14 is stored as a raw signed
                    // value.
                    beacon.setTxpower(PriviLinPower.getPower(value[13]));
                    beacon.setMeasuredPower(value[14]);
                    // Interval decoding: with extended intervals a period above 100 counts 50 ms
                    // steps past 1000 ms, so 120 gives (120 - 100) * 50 + 1000 = 2000. Otherwise
                    // the period is in tens of milliseconds, so 50 gives 500, and 120 on a beacon
                    // without extended support gives 1200.
                    int period = value[19] & 0xFF;
                    int hardwareVersion = beacon.getHardwareVersion();
                    int firmwareMajor = beacon.getFirmwareVersionMajor();
                    beacon.getFirmwareVersionMinor();
                    beacon.setIntervalMillisecond(usesExtendedInterval(hardwareVersion, firmwareMajor) && period > 100
                            ? (period - 100) * 50 + 1000 : period * 10);
                    return 0;
                }
                return 30001;

            case 207://将设备名称放入beacon
                // The whole array is decoded, so any padding bytes in value end up in the name;
                // len is not used.
                return parseDeviceName(value, beacon);

            case 203:
                // The UUID string is built from value by DataConvertUtils, and major and minor
                // come from bytes 16-17 and 18-19, so value needs at least 20 bytes; len is not
                // checked in this case.
                beacon.setProximityUUID(DataConvertUtils.byte16ToProximityUuidStr(value));

                majorbytes[0] = value[16];
                majorbytes[1] = value[17];
                minorbytes[0] = value[18];
                minorbytes[1] = value[19];

                beacon.setMajor(DataConvertUtils.byte2ToInt(majorbytes));
                beacon.setMinor(DataConvertUtils.byte2ToInt(minorbytes));
                return 0;

            case 209:
                // A value of the wrong length breaks out of the switch and ends in the 40003
                // return.
                if (len != 1) {
                    break;
                }

                // Only 0 and 1 are accepted; any other state byte breaks out and returns 40003
                // without touching the LED state.
                if (value[0] == 0) {//led off
                    beacon.setLedState(0);
                    return 0;
                } else if (value[0] == 1) {//led on
                    beacon.setLedState(1);
                    return 0;
                }

                break;

            case 210: {
                if (len != 6) {
                    break;
                }

                // error stays 40003 unless the state byte is 0 or 1, but the threshold, dark
                // interval, light value and update period below are stored in either case.
                int error = 40003;

                if (value[0] == 0) {
                    beacon.setLightState(0);
                    error = 0;
                } else if (value[0] == 1) {
                    beacon.setLightState(1);
                    error = 0;
                }
                beacon.setLightThreshold(LightSensorThreshold.getThreshold(value[1]));
                // Bytes 2 and 3 are read as signed Java bytes. The dark interval counts 50 ms
                // units, so 4 gives 200, and the light value is scaled by 1000/256, so 64 gives 64
                // * 1000 / 256 = 250.
                beacon.setDarkIntervalMillisencond(value[2] * 50);
                beacon.setLightValue(value[3] * 1000 / 256);
                // Bytes 4 and 5 form the light update period through byte2ToInt.
                lightUpdateBytes[0] = value[4];
                lightUpdateBytes[1] = value[5];
                beacon.setLightUpdateSecond(DataConvertUtils.byte2ToInt(lightUpdateBytes));
                return error;
            }

            case 212:
                if (len != 2) {
                    break;
                }
                // The value array itself goes to byte2ToInt; the len check above keeps it at
                // exactly two bytes.
                beacon.setTemperatureUpdateSecond(DataConvertUtils.byte2ToInt(value));//温度采样周期
                return 0;

            default:
                return 30009;
        }

        // Reached only through a break: a wrong length for 209, 210 or 212, or an LED state other
        // than 0 or 1.
        return 40003;
    }


    //读取各参数
    public static int parseMultiIdBeacon(byte[] value, int len, int characteristic, PriviLinMultiIDs beacons) {
        // Multi-ID counterpart of parseBeacon. The container gets the shared fields, and case 202
        // also creates a list of three PriviLin entries that cases 203, 204 and 205 then fill.
        byte[] twobytes;

        // Uses the same status codes as parseBeacon, plus 40005 when the 202 versions are not
        // multi-ID capable, and 40003 when 203, 204 or 205 arrive before 202 has created the
        // beacon list.
        switch (characteristic) {
            // Accepted without decoding; unlike in parseBeacon, 204 and 205 carry data here.
            case 201:
            case 206:
                return 0;

            case 202: {
                // 信标基本信息，以0x86 0x43开头
                if (value[0] != -0x7a || value[1] != 0x43) {
                    return 30001;
                }
                beacons.setHardwareVersion(value[2] & 0xFF);
                beacons.setFirmwareVersionMajor(value[3] & 0xFF);
                beacons.setFirmwareVersionMinor(value[4] & 0xFF);
                // Versions are stored before this test, so a 40005 result still leaves them
                // readable. Example: hardware 5 with firmware major 2 or 3 passes, and hardware 5
                // with firmware major 1 returns 40005.
                if (!isMultiIdCapable(value[2] & 0xFF, value[3] & 0xFF)) {
                    return 40005;
                }
                beacons.setBattery(value[5] & 0xFF);
                beacons.setTemperature(value[6]);
                // Mask 0x0E covers bits 1 to 3, the three per-ID encryption bits read in the loop
                // below, so the container counts as encrypted when any of its IDs is.
                if ((value[7] & 0x0E) > 0) {
                    beacons.setEncrypted(1);
                } else {
                    beacons.setEncrypted(0);
                }
                if ((value[7] & 0x01) > 0) {
                    beacons.setLocked(1);
                } else {
                    beacons.setLocked(0);
                }
                int period = value[19] & 0xFF;
                int hardwareVersion = beacons.getHardwareVersion();
                int firmwareMajor = beacons.getFirmwareVersionMajor();
                beacons.getFirmwareVersionMinor();
                int interval;
                // Same interval rule as parseBeacon, written out as an if. A period of 180 with
                // extended support gives (180 - 100) * 50 + 1000 = 5000.
                if (usesExtendedInterval(hardwareVersion, firmwareMajor) && period > 100) {
                    interval = (period - 100) * 50 + 1000;
                } else {
                    interval = period * 10;
                }
                beacons.setIntervalMillisecond(interval);

                // 9个轮播格子，每个格子4位
                PriviLinCellsSituation cellsSituation = new PriviLinCellsSituation(
                        PriviLinBroadcastID.getBroadcastID((value[8] & 0x0F) + 1),
                        PriviLinBroadcastID.getBroadcastID((value[9] >> 4 & 0x0F) + 1),
                        PriviLinBroadcastID.getBroadcastID((value[9] & 0x0F) + 1),
                        PriviLinBroadcastID.getBroadcastID((value[10] >> 4 & 0x0F) + 1),
                        PriviLinBroadcastID.getBroadcastID((value[10] & 0x0F) + 1),
                        PriviLinBroadcastID.getBroadcastID((value[11] >> 4 & 0x0F) + 1),
                        PriviLinBroadcastID.getBroadcastID((value[11] & 0x0F) + 1),
                        PriviLinBroadcastID.getBroadcastID((value[12] >> 4 & 0x0F) + 1),
                        PriviLinBroadcastID.getBroadcastID((value[12] & 0x0F) + 1));
                // The nine rotation cells are packed as nibbles. Cell 0 is the low nibble of byte
                // 8, and cells 1 to 8 are the high then low nibbles of bytes 9 to 12. Each nibble
                // plus 1 goes to getBroadcastID, so nibble 0 gives ID 1. The high nibble of byte 8
                // is the used-cell count, and buildSetMultiIdCommand writes this same layout with
                // each ID minus 1.
                cellsSituation.setUsedCellsNum(value[8] >> 4 & 0x0F);
                beacons.setCellsSituation(cellsSituation);

                boolean[] usedIds = new boolean[3];
                for (int cell = 0; cell < 9; cell++) {
                    int id = PriviLinBroadcastID.getInt(beacons.getCellsSituation().getUsedCellsSituation()[cell]);
                    if (id == 1) {
                        usedIds[0] = true;
                    }
                    if (id == 2) {
                        usedIds[1] = true;
                    }
                    if (id == 3) {
                        usedIds[2] = true;
                    }
                }

                // Builds one PriviLin for each of the three IDs. Their transmit and measured
                // powers sit in pairs at bytes 13-14, 15-16 and 17-18, just before the period byte
                // 19. UUID, major and minor stay empty until 203, 204 and 205 are read.
                List<PriviLin> beaconList = new ArrayList<>();
                for (int n = 0; n < 3; n++) {
                    PriviLin beacon = new PriviLin();
                    beacon.setTxpower(PriviLinPower.getPower(value[13 + n * 2]));
                    beacon.setMeasuredPower(value[14 + n * 2]);
                    // 第n个ID的加密标志位于value[7]的第n+1位
                    if ((value[7] & (2 << n)) > 0) {
                        beacon.setEncrypted(1);
                    }
                    beaconList.add(beacon);
                }
                // This replaces any earlier list, so a repeated 202 read discards UUIDs and majors
                // already filled in by 203 to 205.
                beacons.setBeaconList(beaconList);
                return 0;
            }

            case 207:

                // len is ignored and the whole array becomes the name, as in parseBeacon.
                return parseDeviceName(value, beacons);

            case 203: {
                // 203 fills the first ID of the list made by case 202; the UUID comes from value,
                // and major and minor come from bytes 16-19.
                List<PriviLin> beaconList = beacons.getBeaconList();
                if (beaconList != null && beaconList.size() > 0) {
                    beaconList.get(0).setProximityUUID(DataConvertUtils.byte16ToProximityUuidStr(value));
                    twobytes = new byte[2];
                    twobytes[0] = value[16];
                    twobytes[1] = value[17];
                    beaconList.get(0).setMajor(DataConvertUtils.byte2ToInt(twobytes));

                    twobytes = new byte[2];
                    twobytes[0] = value[18];
                    twobytes[1] = value[19];
                    beaconList.get(0).setMinor(DataConvertUtils.byte2ToInt(twobytes));

                } else {
                    return 40003;
                }

                return 0;
            }

            // 204 fills the second ID of the list, with the same byte layout as 203.
            case 204: {
                List<PriviLin> beaconList = beacons.getBeaconList();
                if (beaconList != null && beaconList.size() > 0) {
                    beaconList.get(1).setProximityUUID(DataConvertUtils.byte16ToProximityUuidStr(value));
                    twobytes = new byte[2];
                    twobytes[0] = value[16];
                    twobytes[1] = value[17];
                    beaconList.get(1).setMajor(DataConvertUtils.byte2ToInt(twobytes));

                    twobytes = new byte[2];
                    twobytes[0] = value[18];
                    twobytes[1] = value[19];
                    beaconList.get(1).setMinor(DataConvertUtils.byte2ToInt(twobytes));

                } else {
                    return 40003;
                }

                return 0;
            }

            // 205 fills the third ID of the list, with the same byte layout as 203.
            case 205: {
                List<PriviLin> beaconList = beacons.getBeaconList();
                if (beaconList != null && beaconList.size() > 0) {
                    beaconList.get(2).setProximityUUID(DataConvertUtils.byte16ToProximityUuidStr(value));
                    twobytes = new byte[2];
                    twobytes[0] = value[16];
                    twobytes[1] = value[17];
                    beaconList.get(2).setMajor(DataConvertUtils.byte2ToInt(twobytes));

                    twobytes = new byte[2];
                    twobytes[0] = value[18];
                    twobytes[1] = value[19];
                    beaconList.get(2).setMinor(DataConvertUtils.byte2ToInt(twobytes));

                } else {
                    return 40003;
                }

                return 0;
            }

            case 209:
                if (len != 1) {
                    break;
                }

                if (value[0] == 0) {
                    beacons.setLedState(0);

                    return 0;
                } else if (value[0] == 1) {
                    beacons.setLedState(1);

                    return 0;
                }

                break;

            case 210: {
                // The light characteristic uses the same six-byte layout as in parseBeacon, and
                // its other fields are stored even when the state byte is rejected.
                if (len != 6) {
                    break;
                }

                int error = 40003;

                if (value[0] == 0) {
                    beacons.setLightState(0);

                    error = 0;
                } else if (value[0] == 1) {
                    beacons.setLightState(1);

                    error = 0;
                }

                beacons.setLightThreshold(LightSensorThreshold.getThreshold(value[1]));
                beacons.setDarkIntervalMillisencond(value[2] * 50);
                beacons.setLightValue(value[3] * 1000 / 256);
                twobytes = new byte[2];
                twobytes[0] = value[4];
                twobytes[1] = value[5];
                beacons.setLightUpdateSecond(DataConvertUtils.byte2ToInt(twobytes));

                return error;
            }

            case 212:
                if (len != 2) {
                    break;
                }

                beacons.setTemperatureUpdateSecond(DataConvertUtils.byte2ToInt(value));

                return 0;

            default:
                return 30009;
        }

        // Reached only through a break: a wrong length, or an LED state other than 0 or 1.
        return 40003;
    }


    /**
     * ISO-8859-1 maps every byte to one char, so the name has exactly value.length characters,
     * trailing zero bytes included. Every Java platform must support this charset, so the catch
     * does not run in practice, and 0 is returned in every case.
     */
    private static int parseDeviceName(byte[] value, PriviLin beacon) {
        try {
            beacon.setDeviceName(new String(value, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return 0;
    }


    /**
     * Same decoding as the PriviLin overload, for the multi-ID container.
     */
    private static int parseDeviceName(byte[] value, PriviLinMultiIDs beacon) {
        try {
            beacon.setDeviceName(new String(value, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return 0;
    }

    //以下是解析beacon和mutilIdbeacon的函数
    public static PriviLin parseScanResult(BeaconPacketCodec scanResult, PriviLinMultiIDs multiIdBeacon) {
        // A fresh PriviLin is filled and returned. null means the record is missing, too short or
        // has no iBeacon type bytes, while an empty PriviLin means one of the two other signatures
        // in the loop was found first.
        PriviLin beacon = new PriviLin();
        BluetoothDevice device = scanResult.getDevice();
        int rssi = scanResult.getRssi();
        byte[] scanData = scanResult.getScanRecord();

        if (scanData == null) {
            return null;
        }

        //扫描到的信标数据是否是iBeacon的格式
        boolean isCorrectType = false;
        int i = 0;
        // offset is where the 27 XOR-masked bytes start. It is 34 or 35 depending on where the
        // 0x86 0x43 marker sits, and it does not move with i.
        int offset = 34;
        boolean isSeekcyBeacon = false;

        //确定iBeaconFlag的位置
        for (i = 2; i <= 5; i++) {
            // Stops before reading past the end; the search then has no match and null is
            // returned.
            if (scanData.length <= i + 3) {
                break;
            }
            if (scanData.length > i + 31
                    && (scanData[i + 30] & 0xff) == 0x86 && (scanData[i + 31] & 0xff) == 0x43) {
                isSeekcyBeacon = true;
                offset = 34;
            }
            // Checked after the first marker position, so if both positions match in the same
            // pass, offset 35 wins.
            if (scanData.length > i + 32
                    && (scanData[i + 31] & 0xff) == 0x86 && (scanData[i + 32] & 0xff) == 0x43) {
                isSeekcyBeacon = true;
                offset = 35;
            }

            // The type bytes end the search with a match. The two other four-byte signatures at i
            // to i+3 end the method at once with an empty PriviLin and leave multiIdBeacon
            // untouched.
            if ((scanData[i + 2] & 0xff) == 0x02 && (scanData[i + 3] & 0xff) == 0x15) {
                isCorrectType = true;
                break;
            } else if ((scanData[i] & 0xff) == 0x2d && (scanData[i + 1] & 0xff) == 0x24
                    && (scanData[i + 2] & 0xff) == 0xbf && (scanData[i + 3] & 0xff) == 0x16) {
                //不支持的产品
                return new PriviLin();
            } else if ((scanData[i] & 0xff) == 0xad && (scanData[i + 1] & 0xff) == 0x77
                    && (scanData[i + 2] & 0xff) == 0x00 && (scanData[i + 3] & 0xff) == 0xc6) {
                return new PriviLin();
            }
        }

        if (isCorrectType == false) {
            return null;
        }

        // Bytes up to i+24, the measured power, are read later, so the record must be longer than
        // i+24.
        if (scanData.length <= i + 24) {
            return null;
        }

        // The masked block runs from offset to offset+26, so the record must be longer than
        // offset+26.
        if (isSeekcyBeacon && scanData.length <= offset + 26) {
            return null;
        }

        if (isSeekcyBeacon) {
            // 真实数据与第26字节异或
            byte[] realScanData = new byte[27];
            int idx = 0;

            for (idx = 0; idx < 27; ++idx) {
                // Each of the 27 bytes is XORed with the byte at offset+26, so the last decoded
                // byte is always 0. Example: a stored 0x35 with mask 0x33 decodes to 0x06. Decoded
                // layout used below: 0 hardware, 1 firmware major, 2 firmware minor, 3 battery, 4
                // temperature, 5 flags, 21 transmit power, 22 period.
                realScanData[idx] = (byte) (scanData[offset + idx] ^ scanData[offset + 26]);
            }

            beacon.setSeekcyBeacon(1);

            beacon.setHardwareVersion(realScanData[0] & 0xFF);
            beacon.setFirmwareVersionMajor(realScanData[1] & 0xFF);
            beacon.setFirmwareVersionMinor(realScanData[2] & 0xFF);

            beacon.setBattery(realScanData[3]);
            // Temperature is only stored for the hardware and firmware combinations that
            // hasTemperatureSensor accepts; otherwise it keeps the default of a new PriviLin.
            if (hasTemperatureSensor(beacon.getHardwareVersion(), beacon.getFirmwareVersionMajor(), beacon.getFirmwareVersionMinor())) {
                beacon.setTemperature(realScanData[4]);
            }

            beacon.getHardwareVersion();
            beacon.getFirmwareVersionMajor();
            beacon.getFirmwareVersionMinor();
            beacon.setTxpower(PriviLinPower.getPower(realScanData[21]));

            int hardwareVersion = beacon.getHardwareVersion();
            int firmwareMajor = beacon.getFirmwareVersionMajor();
            int firmwareMinor = beacon.getFirmwareVersionMinor();
            int interval = 0;
            // Same interval rule as parseBeacon. The extra & 0xFF in the plain branch changes
            // nothing, because period is already in 0-255.
            if (usesExtendedInterval(hardwareVersion, firmwareMajor)) {
                int period = Integer.valueOf(0xFF & realScanData[22]);
                if (period > 100) {
                    interval = (period - 100) * 50 + 1000;
                } else {
                    interval = (period & 0xFF) * 10;
                }
            } else {
                int period = Integer.valueOf(0xFF & realScanData[22]);
                interval = (period & 0xFF) * 10;
            }
            beacon.setIntervalMillisecond(interval);

            // In this decoded flag byte, bit 0x02 marks encrypted and bit 0x01 marks locked. The
            // encrypted result decides below how major and minor are read.
            if ((realScanData[5] & 0x02) > 0) {
                beacon.setEncrypted(1);
            } else {
                beacon.setEncrypted(0);
            }

            if ((realScanData[5] & 0x01) > 0) {
                beacon.setLocked(1);
            } else {
                beacon.setLocked(0);
            }

            // When the versions are multi-ID capable, the shared multiIdBeacon gets the same
            // version, battery, temperature, interval and lock fields plus a fresh timestamp, so
            // multiIdBeacon must not be null in that case.
            if (isMultiIdCapable(realScanData[0], realScanData[1])) {

                multiIdBeacon.setTimestampMillisecond(DataConvertUtils.getCurrentTimestampMillisecond());
                multiIdBeacon.setHardwareVersion(realScanData[0] & 0xFF);
                multiIdBeacon.setFirmwareVersionMajor(realScanData[1] & 0xFF);
                multiIdBeacon.setFirmwareVersionMinor(realScanData[2] & 0xFF);
                multiIdBeacon.setBattery(realScanData[3]);
                // The sensor test uses the single beacon's versions, which hold the same decoded
                // values.
                if (hasTemperatureSensor(beacon.getHardwareVersion(), beacon.getFirmwareVersionMajor(), beacon.getFirmwareVersionMinor())) {
                    multiIdBeacon.setTemperature(realScanData[4]);
                }

                beacon.getHardwareVersion();
                beacon.getFirmwareVersionMajor();
                beacon.getFirmwareVersionMinor();

                int hardwareVer = beacon.getHardwareVersion();
                int firmwareMajorVer = beacon.getFirmwareVersionMajor();
                int firmwareMinorVer = beacon.getFirmwareVersionMinor();
                int intervalVal = 0;
                if (usesExtendedInterval(hardwareVer, firmwareMajorVer)) {
                    int periodVal = Integer.valueOf(0xFF & realScanData[22]);
                    if (periodVal > 100) {
                        intervalVal = (periodVal - 100) * 50 + 1000;
                    } else {
                        intervalVal = (periodVal & 0xFF) * 10;
                    }
                } else {
                    int periodVal = Integer.valueOf(0xFF & realScanData[22]);
                    intervalVal = (periodVal & 0xFF) * 10;
                }
                multiIdBeacon.setIntervalMillisecond(intervalVal);

                multiIdBeacon.setSeekcyBeacon(1);

                if ((realScanData[5] & 0x01) > 0) {
                    multiIdBeacon.setLocked(1);

                } else {
                    multiIdBeacon.setLocked(0);
                }
            }
        }

        // The timestamp is set on every decoded beacon, masked or not.
        beacon.setTimestampMillisecond(DataConvertUtils.getCurrentTimestampMillisecond());

        // For a plain record, major and minor are the big-endian pairs at i+20 and i+22. Example:
        // 0x01 0x2C gives 300. isEncrypted is only set in the masked branch above, so for other
        // records the default of a new PriviLin decides this test.
        if (beacon.isEncrypted() != 1) {
            beacon.setMajor((((scanData[i + 20] & 0xFF) << 8) + (scanData[i + 21] & 0xFF)));
            beacon.setMinor((((scanData[i + 22] & 0xFF) << 8) + (scanData[i + 23] & 0xFF)));
        }

        //如果是加密包
        else {
            // Copies of the raw major and minor bytes are handed to BeaconUuidCodec. The major is
            // read back from MajorBytes after the call, so whatever that call leaves in the array
            // is what gets stored.
            byte MajorBytes[] = new byte[2];
            MajorBytes[0] = scanData[i + 20];
            MajorBytes[1] = scanData[i + 21];

            byte minorBytes[] = new byte[2];
            minorBytes[0] = scanData[i + 22];
            minorBytes[1] = scanData[i + 23];

            byte uuid[] = new byte[16];
            byte majorminor[] = new byte[2];

            int hardwareVersion = beacon.getHardwareVersion();
            int firmwareMajor = beacon.getFirmwareVersionMajor();
            int firmwareMinor = beacon.getFirmwareVersionMinor();

            //加密的mac
            boolean encryptedMAC = false;
            // Hardware 3, 5 or 7 with firmware major 3 selects getUuidMajorMinorV2; every other
            // version uses getUuidMajorMinor.
            switch (hardwareVersion) {
                case 3:
                    if (firmwareMajor == 3) {
                        encryptedMAC = true;
                    }

                    break;

                case 5:
                    if (firmwareMajor == 3) {
                        encryptedMAC = true;
                    }

                    break;

                case 7:
                    if (firmwareMajor == 3) {
                        encryptedMAC = true;
                    }

                    break;

                default:
                    break;
            }

            if (encryptedMAC) {
                // minorBytes is refilled from the record just before the call, and both arrays are
                // read back after it.
                minorBytes[0] = scanData[i + 22];
                minorBytes[1] = scanData[i + 23];

                BeaconUuidCodec.getUuidMajorMinorV2(uuid, MajorBytes, minorBytes);

                beacon.setMajor(((MajorBytes[0] & 0xFF) << 8) + (MajorBytes[1] & 0xFF));
                beacon.setMinor(((minorBytes[0] & 0xFF) << 8) + (minorBytes[1] & 0xFF));


            } else {
                // In this branch only MajorBytes is read back after the call; the minor is taken
                // straight from the record bytes at i+22 and i+23.
                BeaconUuidCodec.getUuidMajorMinor(uuid, MajorBytes, majorminor);

                beacon.setMajor((((MajorBytes[0] & 0xFF) << 8) + (MajorBytes[1] & 0xFF)));
                beacon.setMinor((((scanData[i + 22] & 0xFF) << 8) + (scanData[i + 23] & 0xFF)));

            }
        }

        //得到rssi
        beacon.setMeasuredPower(scanData[i + 24]);
        // Measured power is the signed byte at i+24, the last iBeacon field. The RSSI comes from
        // the scan result, not from the record.
        beacon.setRssi(rssi);

        byte uuid48bytes[] = new byte[16];
        // The 16 UUID bytes start at i+4, right after the type bytes. The hex string is cut
        // 8-4-4-4-12 into the usual UUID form, which needs bytesToHexString to return 32
        // characters.
        System.arraycopy(scanData, i + 4, uuid48bytes, 0, 16);
        String uuid48str = DataConvertUtils.bytesToHexString(uuid48bytes);
        String uuidStr = uuid48str.substring(0, 8) + '-' + uuid48str.substring(8, 12) + '-' + uuid48str.substring(12, 16)
                + '-' + uuid48str.substring(16, 20) + '-' + uuid48str.substring(20, 32);

        beacon.setProximityUUID(uuidStr);

        // With no device, address and name stay unset, and the MAC step below sees an empty array.
        if (device != null) {
            beacon.setDeviceAddress(device.getAddress());
            beacon.setDeviceName(device.getName());
        }
        //多ID信标
        byte mac[] = device == null ? new byte[0] : DataConvertUtils.macStringToBytes(device.getAddress());
        // Addresses starting 19-18 feed multiIdBeacon: the top two bits of the fourth byte are
        // cleared before the address is stored. Example: 19:18:00:C5:... becomes 19:18:00:05:...
        // The first branch runs when those bits are set and multiIdBeacon is not yet marked, and
        // it also marks and stamps it; otherwise only the address is stored. multiIdBeacon must
        // not be null whenever the device has a six-byte address.
        if (mac.length == 6) {
            if (mac[0] == 0x19 && mac[1] == 0x18 && (mac[3] & ~0x3f) != 0 && multiIdBeacon.isSeekcyBeacon() != 1) { // 形如19-18-xx-xx-xx-xx 的MAC
                multiIdBeacon.setSeekcyBeacon(1);

                mac[3] = (byte) (mac[3] & 0x3F); // 恢复用
                multiIdBeacon.setDeviceAddress(DataConvertUtils.bytesToMacString(mac));

                multiIdBeacon.setTimestampMillisecond(DataConvertUtils.getCurrentTimestampMillisecond());

            } else if (mac[0] == 0x19 && mac[1] == 0x18) {
                mac[3] = (byte) (mac[3] & 0x3F);
                multiIdBeacon.setDeviceAddress(DataConvertUtils.bytesToMacString(mac));
            }
        }

        return beacon;
    }


    /**
     * True only for hardware 7, 8, 9 and 18, whatever the firmware.
     */
    public static boolean isMultiIdHardware(int hardwareVer) {
        if (hardwareVer == 7 ||
                hardwareVer == 8 ||
                hardwareVer == 9 ||
                hardwareVer == 18) {
            return true;
        }

        return false;
    }

    /**
     * Decides which interval encoding a beacon uses: hardware 7, 8, 9 and 18 always, and hardware
     * 3 and 5 only with firmware major 3. The parse methods use it to decode the period byte, and
     * buildSetMultiIdCommandChecked uses it to encode one.
     */
    public static boolean usesExtendedInterval(int hardware, int firmwareMajor) {
        boolean usesExtendedIntervals = false;
        switch (hardware) {
            case 3:
                if (firmwareMajor == 3) {
                    usesExtendedIntervals = true;
                }
                break;

            case 5:
                if (firmwareMajor == 3) {
                    usesExtendedIntervals = true;
                }
                break;

            case 7:
            case 8:
            case 9:
            case 18:
                usesExtendedIntervals = true;
                break;

            default:
                break;
        }

        return usesExtendedIntervals;
    }

    //判断信标是否带温度传感器
    public static boolean hasTemperatureSensor(int hardware, int firmwareMajor, int firmwareMinor) {
        // True for hardware 3 with firmware major 1 or 3, hardware 5 with firmware 1.x where x is
        // above 0 or any firmware 2.x, and hardware 6 with firmware major 1. Every other case
        // returns false, including hardware 5 with firmware 1.0.
        switch (hardware) {
            case 3:
                if (firmwareMajor == 1) {
                    return true;
                } else if (firmwareMajor == 3) {
                    return true;
                }

                return false;

            case 5:
                if (firmwareMajor == 1 && firmwareMinor > 0) {
                    return true;
                } else if (firmwareMajor == 2) {
                    return true;
                }

                return false;

            case 6:
                if (firmwareMajor == 1) {
                    return true;
                }

                return false;

            default:
                return false;
        }
    }

    /**
     * 获取设置信标Major参数，Minor参数，发射功率的指令
     */
    public static byte[] buildSetBeaconCommand(PriviLinConfig config, int dat, String lockKey) {
        // Layout of the 18-byte command: bytes 0-2 hold the header and 0x55, 3-8 the lock key, 9
        // the dat argument cut to a byte, 10-11 major, 12-13 minor, 14 transmit power, 15 measured
        // power, 16 the encryption setting and 17 flags. Flag bits 0x2, 0x1 and 0x4 are set when
        // major is -1, when minor is -1, and when the UUID is the text FALSE_PROXIMITY_UUID, the
        // values treated here as unset.
        byte[] beacon_params_cmd = new byte[18];
        beacon_params_cmd[0] = -0x7a;
        beacon_params_cmd[1] = 0x43;
        beacon_params_cmd[2] = 0x55;
        beacon_params_cmd[17] = (byte) 0x00;
        try {
            // The lock key takes up to six bytes: a shorter key leaves the remaining bytes at 0,
            // and a longer one is cut to six. ISO-8859-1 yields one byte per char, so length()
            // matches the byte count. A null key throws NullPointerException.
            if (lockKey.length() < 6) {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, beacon_params_cmd, 3, lockKey.length());
            } else {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, beacon_params_cmd, 3, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        beacon_params_cmd[9] = (byte) dat;
        if (config.getMajor() != -1) {
            System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMajor()), 0, beacon_params_cmd, 10, 2);
        } else {
            beacon_params_cmd[17] |= 0x2;
        }
        if (config.getMinor() != -1) {
            System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMinor()), 0, beacon_params_cmd, 12, 2);
        } else {
            beacon_params_cmd[17] |= 0x1;
        }
        // The value PriviLinPower.getPower(127) returns counts as unset and is sent as 127; any
        // other power goes through getPower before the byte cast.
        if (config.getTxpower() != PriviLinPower.getPower(127)) {
            beacon_params_cmd[14] = (byte) PriviLinPower.getPower(config.getTxpower());
        } else {
            beacon_params_cmd[14] = 127;
        }
        // A measured power of 100 counts as unset and is sent as 127; other values are sent as
        // their low eight bits.
        if (config.getMeasuredPower() != 100)
        {
            beacon_params_cmd[15] = (byte) config.getMeasuredPower();

        } else {
            beacon_params_cmd[15] = 127;
        }
        // -1 means unset and is sent as 0xFF.
        if (config.isEncrypted() != -1) {
            beacon_params_cmd[16] = (byte) config.isEncrypted();
        } else {
            beacon_params_cmd[16] = (byte) 0xFF;
        }
        // The UUID itself is not part of this command; only its unset flag is carried. A null UUID
        // throws NullPointerException here.
        if (config.getProximityUUID().equals("FALSE_PROXIMITY_UUID")) {
            beacon_params_cmd[17] |= 0x4;
        }
        return beacon_params_cmd;
    }


    /**
     * 获取设置广播参数的指令
     */

    public static byte[] buildSetAdvertisingCommand(PriviLinConfig config, String lockKey) {
        // Layout of the 18-byte command: 0-3 header, 0x52 and 0x14; 4-5 major; 6-7 minor; 8
        // interval; 9 transmit power; 10 measured power; 11-16 lock key; 17 the same unset flags
        // as buildSetBeaconCommand.
        byte[] advertising_params_cmd = new byte[18];

        advertising_params_cmd[0] = -0x7a;
        advertising_params_cmd[1] = 0x43;
        advertising_params_cmd[2] = 0x52;
        advertising_params_cmd[3] = 0x14;
        advertising_params_cmd[17] = (byte) 0x00;
        try {
            if (lockKey.length() < 6) {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, advertising_params_cmd, 11, lockKey.length());
            } else {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, advertising_params_cmd, 11, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (config.getMajor() != -1) {
            System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMajor()), 0, advertising_params_cmd, 4, 2);
        } else {
            advertising_params_cmd[17] |= 0x2;
        }
        if (config.getMinor() != -1) {
            System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMinor()), 0, advertising_params_cmd, 6, 2);
        } else {
            advertising_params_cmd[17] |= 0x1;
        }
        if (config.getIntervalMillisecond() != -1) {
            // The interval is sent in 10 ms units and capped at 255, so 1000 gives 100, and
            // anything from 2560 up gives 255, which is 2550 ms; -1 sends 0. This is the plain
            // encoding only, unlike buildSetIntervalCommand.
            if (config.getIntervalMillisecond() >= 2560) {
                advertising_params_cmd[8] = (byte) 255;
            } else {
                advertising_params_cmd[8] = (byte) (config.getIntervalMillisecond() / 10);
            }
        } else {
            advertising_params_cmd[8] = (byte) 0;
        }

        if (config.getTxpower() != PriviLinPower.getPower(127)) {
            advertising_params_cmd[9] = (byte) PriviLinPower.getPower(config.getTxpower());
        } else {
            advertising_params_cmd[9] = 127;
        }

        if (config.getMeasuredPower() != 100)
        {
            advertising_params_cmd[10] = (byte) config.getMeasuredPower();

        } else {
            advertising_params_cmd[10] = 127;

        }


        if (config.getProximityUUID().equals("FALSE_PROXIMITY_UUID")) {
            advertising_params_cmd[17] |= 0x4;
        }

        return advertising_params_cmd;
    }


    /**
     * 获取多ID信标设置轮播参数的指令
     */

    public static byte[] buildSetMultiIdCommand(PriviLinConfigMultiIDs multiIDsConfig, String lockKey) {
        // Layout of the 16-byte command: 0-3 header, 0x53 and 0x22; 4-9 lock key; 10 interval; 11
        // the used-cell count in the high nibble and cell 0 in the low nibble; 12-15 cells 1 to 8,
        // two per byte, high nibble first. parseMultiIdBeacon reads this layout from bytes 8-12 of
        // characteristic 202.
        byte[] multi_ids_params_cmd = new byte[16];

        multi_ids_params_cmd[0] = -0x7a;
        multi_ids_params_cmd[1] = 0x43;
        multi_ids_params_cmd[2] = 0x53;
        multi_ids_params_cmd[3] = 0x22;

        try {
            if (lockKey.length() < 6) {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, multi_ids_params_cmd, 4, lockKey.length());
            } else {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, multi_ids_params_cmd, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        if (multiIDsConfig.getIntervalMillisecond() != -1) {
            // Extended encoding, the inverse of the parse rule. Above 1000 ms the byte is 100 plus
            // the number of 50 ms steps past 1000, so 2000 gives 100 + 20 = 120, and integer
            // division makes 2030 give 120 too. Above 5000 the byte is -76, which is 180 unsigned
            // and decodes back to 5000. Up to 1000 it is tens of ms, so 500 gives 50.
            if (multiIDsConfig.getIntervalMillisecond() > 5000) {
                multi_ids_params_cmd[10] = (byte) -76;
            } else if (multiIDsConfig.getIntervalMillisecond() > 1000) {
                //extends
                multi_ids_params_cmd[10] = (byte) ((((multiIDsConfig.getIntervalMillisecond() - 1000) / 50) & 0xFF) + 100);
            } else {
                //raw
                multi_ids_params_cmd[10] = (byte) (multiIDsConfig.getIntervalMillisecond() / 10);
            }
        } else {
            multi_ids_params_cmd[10] = (byte) 0x00;
        }

        // Each cell stores its broadcast ID minus 1, so ID 1 becomes nibble 0 and parses back to
        // ID 1. When getInt returns -1 (tested after a byte cast), -1 & 0x0F writes 0xF. The array
        // starts at zero and high and low nibbles use separate bits, so += just combines them.
        // Example: count 3 with cell 0 holding ID 2 gives byte 11 = 0x31.
        if (multiIDsConfig.getCellsSituation() != null) {
            PriviLinBroadcastID[] ids = multiIDsConfig.getCellsSituation().getUsedCellsSituation();

            multi_ids_params_cmd[11] = (byte) ((multiIDsConfig.getCellsSituation().getUsedCellsNum() & 0x0F) << 4);
            if ((byte) PriviLinBroadcastID.getInt(ids[0]) != -1) {
                multi_ids_params_cmd[11] += (byte) ((PriviLinBroadcastID.getInt(ids[0]) - 1) & 0x0F);
            } else {
                multi_ids_params_cmd[11] += (byte) (PriviLinBroadcastID.getInt(ids[0]) & 0x0F);
            }
            if ((byte) PriviLinBroadcastID.getInt(ids[1]) != -1) {
                multi_ids_params_cmd[12] += (byte) (((PriviLinBroadcastID.getInt(ids[1]) - 1) & 0x0F) << 4);
            } else {
                multi_ids_params_cmd[12] += (byte) ((PriviLinBroadcastID.getInt(ids[1]) & 0x0F) << 4);
            }
            if ((byte) PriviLinBroadcastID.getInt(ids[2]) != -1) {
                multi_ids_params_cmd[12] += (byte) ((PriviLinBroadcastID.getInt(ids[2]) - 1) & 0x0F);
            } else {
                multi_ids_params_cmd[12] += (byte) (PriviLinBroadcastID.getInt(ids[2]) & 0x0F);
            }
            if ((byte) PriviLinBroadcastID.getInt(ids[3]) != -1) {
                multi_ids_params_cmd[13] += (byte) (((PriviLinBroadcastID.getInt(ids[3]) - 1) & 0x0F) << 4);
            } else {
                multi_ids_params_cmd[13] += (byte) ((PriviLinBroadcastID.getInt(ids[3]) & 0x0F) << 4);
            }
            if ((byte) PriviLinBroadcastID.getInt(ids[4]) != -1) {
                multi_ids_params_cmd[13] += ((byte) (PriviLinBroadcastID.getInt(ids[4]) - 1) & 0x0F);
            } else {
                multi_ids_params_cmd[13] += (byte) (PriviLinBroadcastID.getInt(ids[4]) & 0x0F);
            }
            if ((byte) PriviLinBroadcastID.getInt(ids[5]) != -1) {
                multi_ids_params_cmd[14] += (byte) (((PriviLinBroadcastID.getInt(ids[5]) - 1) & 0x0F) << 4);
            } else {
                multi_ids_params_cmd[14] += (byte) ((PriviLinBroadcastID.getInt(ids[5]) & 0x0F0));
            }
            if ((byte) PriviLinBroadcastID.getInt(ids[6]) != -1) {
                multi_ids_params_cmd[14] += (byte) ((PriviLinBroadcastID.getInt(ids[6]) - 1) & 0x0F);
            } else {
                multi_ids_params_cmd[14] += (byte) (PriviLinBroadcastID.getInt(ids[6]) & 0x0F);
            }
            if ((byte) PriviLinBroadcastID.getInt(ids[7]) != -1) {
                multi_ids_params_cmd[15] += (byte) (((PriviLinBroadcastID.getInt(ids[7]) - 1) & 0x0F) << 4);
            } else {
                multi_ids_params_cmd[15] += (byte) ((PriviLinBroadcastID.getInt(ids[7]) & 0x0F) << 4);
            }

            if ((byte) PriviLinBroadcastID.getInt(ids[8]) != -1) {
                multi_ids_params_cmd[15] += ((byte) (PriviLinBroadcastID.getInt(ids[8]) - 1) & 0x0F);
            } else {
                multi_ids_params_cmd[15] += (byte) (PriviLinBroadcastID.getInt(ids[8]) & 0x0F);
            }
        } else {
            // Without a cells situation every cell nibble is 0xF and the used-cell count is 0.
            multi_ids_params_cmd[11] = (byte) (0x0F);
            multi_ids_params_cmd[12] = (byte) (0xFF);
            multi_ids_params_cmd[13] = (byte) (0xFF);
            multi_ids_params_cmd[14] = (byte) (0xFF);
            multi_ids_params_cmd[15] = (byte) (0xFF);
        }

        return multi_ids_params_cmd;
    }


    //按信标的硬件和固件版本对广播周期进行限制
    public static byte[] buildSetMultiIdCommandChecked(PriviLinMultiIDs beacon, PriviLinConfigMultiIDs multiIDsConfig, String lockKey) {
        // Builds the same bytes as buildSetMultiIdCommand, except that the interval byte follows
        // the versions of the target beacon.
        byte[] multi_ids_params_cmd = new byte[16];

        multi_ids_params_cmd[0] = -0x7a;
        multi_ids_params_cmd[1] = 0x43;
        multi_ids_params_cmd[2] = 0x53;
        multi_ids_params_cmd[3] = 0x22;

        try {
            if (lockKey.length() < 6) {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, multi_ids_params_cmd, 4, lockKey.length());
            } else {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, multi_ids_params_cmd, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (multiIDsConfig.getIntervalMillisecond() != -1) {
            //规格化
            int hardwareVer = beacon.getHardwareVersion();
            int firmwareMajorVer = beacon.getFirmwareVersionMajor();
            int firmwareMinorVer = beacon.getFirmwareVersionMinor();
            // Beacons with extended intervals get the 50 ms step encoding; the others get plain 10
            // ms units capped at 255, as in buildSetAdvertisingCommand. Example: 3000 ms becomes
            // 140 on an extended beacon and 255 on any other.
            if (usesExtendedInterval(hardwareVer, firmwareMajorVer)) {
                if (multiIDsConfig.getIntervalMillisecond() > 5000) {
                    multi_ids_params_cmd[10] = (byte) -76;
                } else if (multiIDsConfig.getIntervalMillisecond() > 1000) {
                    //extends
                    multi_ids_params_cmd[10] = (byte) ((((multiIDsConfig.getIntervalMillisecond() - 1000) / 50) & 0xFF) + 100);
                } else {
                    //raw
                    multi_ids_params_cmd[10] = (byte) (multiIDsConfig.getIntervalMillisecond() / 10);
                }
            } else {
                if (multiIDsConfig.getIntervalMillisecond() >= 2560) {
                    multi_ids_params_cmd[10] = (byte) 255;
                } else {
                    multi_ids_params_cmd[10] = (byte) (multiIDsConfig.getIntervalMillisecond() / 10);
                }
            }

        } else {
            multi_ids_params_cmd[10] = (byte) 0x00;
        }

        if (multiIDsConfig.getCellsSituation() != null) {
            PriviLinBroadcastID[] ids = multiIDsConfig.getCellsSituation().getUsedCellsSituation();

            multi_ids_params_cmd[11] = (byte) ((multiIDsConfig.getCellsSituation().getUsedCellsNum() & 0x0F) << 4);
            if ((byte) PriviLinBroadcastID.getInt(ids[0]) != -1) {
                multi_ids_params_cmd[11] += (byte) ((PriviLinBroadcastID.getInt(ids[0]) - 1) & 0x0F);
            } else {
                multi_ids_params_cmd[11] += (byte) (PriviLinBroadcastID.getInt(ids[0]) & 0x0F);
            }
            if ((byte) PriviLinBroadcastID.getInt(ids[1]) != -1) {
                multi_ids_params_cmd[12] += (byte) (((PriviLinBroadcastID.getInt(ids[1]) - 1) & 0x0F) << 4);
            } else {
                multi_ids_params_cmd[12] += (byte) ((PriviLinBroadcastID.getInt(ids[1]) & 0x0F) << 4);
            }
            if ((byte) PriviLinBroadcastID.getInt(ids[2]) != -1) {
                multi_ids_params_cmd[12] += (byte) ((PriviLinBroadcastID.getInt(ids[2]) - 1) & 0x0F);
            } else {
                multi_ids_params_cmd[12] += (byte) (PriviLinBroadcastID.getInt(ids[2]) & 0x0F);
            }
            if ((byte) PriviLinBroadcastID.getInt(ids[3]) != -1) {
                multi_ids_params_cmd[13] += (byte) (((PriviLinBroadcastID.getInt(ids[3]) - 1) & 0x0F) << 4);
            } else {
                multi_ids_params_cmd[13] += (byte) ((PriviLinBroadcastID.getInt(ids[3]) & 0x0F) << 4);
            }
            if ((byte) PriviLinBroadcastID.getInt(ids[4]) != -1) {
                multi_ids_params_cmd[13] += ((byte) (PriviLinBroadcastID.getInt(ids[4]) - 1) & 0x0F);
            } else {
                multi_ids_params_cmd[13] += (byte) (PriviLinBroadcastID.getInt(ids[4]) & 0x0F);
            }
            if ((byte) PriviLinBroadcastID.getInt(ids[5]) != -1) {
                multi_ids_params_cmd[14] += (byte) (((PriviLinBroadcastID.getInt(ids[5]) - 1) & 0x0F) << 4);
            } else {
                multi_ids_params_cmd[14] += (byte) ((PriviLinBroadcastID.getInt(ids[5]) & 0x0F0));
            }
            if ((byte) PriviLinBroadcastID.getInt(ids[6]) != -1) {
                multi_ids_params_cmd[14] += (byte) ((PriviLinBroadcastID.getInt(ids[6]) - 1) & 0x0F);
            } else {
                multi_ids_params_cmd[14] += (byte) (PriviLinBroadcastID.getInt(ids[6]) & 0x0F);
            }
            if ((byte) PriviLinBroadcastID.getInt(ids[7]) != -1) {
                multi_ids_params_cmd[15] += (byte) (((PriviLinBroadcastID.getInt(ids[7]) - 1) & 0x0F) << 4);
            } else {
                multi_ids_params_cmd[15] += (byte) ((PriviLinBroadcastID.getInt(ids[7]) & 0x0F) << 4);
            }

            if ((byte) PriviLinBroadcastID.getInt(ids[8]) != -1) {
                multi_ids_params_cmd[15] += ((byte) (PriviLinBroadcastID.getInt(ids[8]) - 1) & 0x0F);
            } else {
                multi_ids_params_cmd[15] += (byte) (PriviLinBroadcastID.getInt(ids[8]) & 0x0F);
            }
        } else {
            multi_ids_params_cmd[11] = (byte) (0x0F);
            multi_ids_params_cmd[12] = (byte) (0xFF);
            multi_ids_params_cmd[13] = (byte) (0xFF);
            multi_ids_params_cmd[14] = (byte) (0xFF);
            multi_ids_params_cmd[15] = (byte) (0xFF);
        }

        return multi_ids_params_cmd;
    }


    //异或
    public static byte[] xorBytes(byte[] bytes, byte pin) {
        // Returns a new array of the same length with every byte XORed with pin. Applying it twice
        // with the same pin gives back the input, and an empty array gives an empty result.
        byte[] xorBytes = new byte[bytes.length];

        for (int i = 0; i < bytes.length; ++i) {
            xorBytes[i] = ((byte) (bytes[i] ^ pin));
        }

        return xorBytes;
    }


    //使用异或后的新固件版本
    public static boolean isMultiIdCapable(int hardware, int firmwareMajor) {
        // True for hardware 0 with firmware major 2, hardware 3 or 7 with major 3, and hardware 5
        // with major 2 or 3. parseMultiIdBeacon rejects all other versions with 40005, and
        // parseScanResult only fills multiIdBeacon when this is true.
        boolean isCapable = false;
        switch (hardware) {
            case 0:
                if (firmwareMajor == 2) {
                    isCapable = true;
                }

                break;
            case 3:
                if (firmwareMajor == 3) {
                    isCapable = true;
                }

                break;
            case 5:
                if (firmwareMajor == 2) {
                    isCapable = true;
                }

                if (firmwareMajor == 3) {
                    isCapable = true;
                }

                break;
            case 7:
                if (firmwareMajor == 3) {
                    isCapable = true;
                }

                break;
            default:
                break;
        }

        return isCapable;
    }


    /**
     * 20-byte command: header, 0x52, 0x13, then the 16 UUID bytes at 4-19. For the text
     * FALSE_PROXIMITY_UUID the UUID bytes stay zero; otherwise proximityUuidToBytes must return at
     * least 16 bytes.
     */
    public static byte[] buildSetUuidCommand(PriviLinConfig config) {
        byte[] beacon_uuid_cmd = new byte[20];

        beacon_uuid_cmd[0] = -0x7a;
        beacon_uuid_cmd[1] = 0x43;
        beacon_uuid_cmd[2] = 0x52;
        beacon_uuid_cmd[3] = 0x13;
        if (!config.getProximityUUID().equals("FALSE_PROXIMITY_UUID")) {
            System.arraycopy(DataConvertUtils.proximityUuidToBytes(config.getProximityUUID()), 0, beacon_uuid_cmd, 4, 16);
        }

        return beacon_uuid_cmd;
    }


    /**
     * Same 18-byte layout and unset flags as buildSetAdvertisingCommand, but the interval byte
     * uses the extended 50 ms step encoding of buildSetMultiIdCommand. Example: 1500 ms is sent as
     * 110 here and as 150 by buildSetAdvertisingCommand.
     */
    public static byte[] buildSetIntervalCommand(PriviLinConfig config, String lockKey) {
        byte[] advertising_params_cmd = new byte[18];

        advertising_params_cmd[0] = -0x7a;
        advertising_params_cmd[1] = 0x43;
        advertising_params_cmd[2] = 0x52;
        advertising_params_cmd[3] = 0x14;
        advertising_params_cmd[17] = (byte) 0x00;
        try {
            if (lockKey.length() < 6) {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, advertising_params_cmd, 11, lockKey.length());
            } else {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, advertising_params_cmd, 11, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (config.getMajor() != -1) {
            System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMajor()), 0, advertising_params_cmd, 4, 2);
        } else {
            advertising_params_cmd[17] |= 0x2;
        }
        if (config.getMinor() != -1) {
            System.arraycopy(DataConvertUtils.intToByteArrayTwo(config.getMinor()), 0, advertising_params_cmd, 6, 2);
        } else {
            advertising_params_cmd[17] |= 0x1;
        }

        if (config.getIntervalMillisecond() != -1) {
            if (config.getIntervalMillisecond() > 5000) {
                advertising_params_cmd[8] = (byte) -76;

            } else if (config.getIntervalMillisecond() > 1000) {
                //extends
                advertising_params_cmd[8] = (byte) ((((config.getIntervalMillisecond() - 1000) / 50) & 0xFF) + 100);
            } else {
                //raw
                advertising_params_cmd[8] = (byte) (config.getIntervalMillisecond() / 10);
            }
        } else {
            advertising_params_cmd[8] = (byte) 0x00;
        }
        if (config.getTxpower() != PriviLinPower.getPower(127)) {
            advertising_params_cmd[9] = (byte) PriviLinPower.getPower(config.getTxpower());
        } else {
            advertising_params_cmd[9] = 127;
        }

        if (config.getMeasuredPower() != 100) {
            advertising_params_cmd[10] = (byte) config.getMeasuredPower();

        } else {
            advertising_params_cmd[10] = 127;

        }


        if (config.getProximityUUID().equals("FALSE_PROXIMITY_UUID")) {
            advertising_params_cmd[17] |= 0x4;
        }

        return advertising_params_cmd;
    }


    //设置定时广播

    public static byte[] buildSetTimingCommand(String password, int cells, int lightSensitivity, int startTime, int duration) {
        // 15-byte command: header, 0x52, 0x20, password at 4-9, cells at 10, light sensitivity at
        // 11, duration at 12 and start time at 13-14. The cells and lightSensitivity arguments
        // keep only their low eight bits.
        byte[] advertising_params_cmd = new byte[15];

        advertising_params_cmd[0] = -0x7a;
        advertising_params_cmd[1] = 0x43;
        advertising_params_cmd[2] = 0x52;
        advertising_params_cmd[3] = 0x20;

        try {
            if (password.length() < 6) {
                System.arraycopy(password.getBytes("ISO-8859-1"), 0, advertising_params_cmd, 4, password.length());
            } else {
                System.arraycopy(password.getBytes("ISO-8859-1"), 0, advertising_params_cmd, 4, 6);
            }

            // Start time is clamped to 0..1800 and duration to 100..10000 before encoding, so a
            // duration of 50 is sent as 100 / 50 = 2 and 20000 as 200. The clamping sits inside
            // the try, but ISO-8859-1 is always available, so it always runs.
            if (startTime < 0) {
                startTime = 0;
            }
            if (startTime > 30 * 60) {
                startTime = 30 * 60;
            }
            if (duration < 100) {
                duration = 100;
            }
            if (duration > 10000) {
                duration = 10000;
            }

            advertising_params_cmd[10] = (byte) cells;
            advertising_params_cmd[11] = (byte) lightSensitivity;
            advertising_params_cmd[12] = (byte) (duration / 50);

            System.arraycopy(DataConvertUtils.intToByteArrayTwo(startTime), 0, advertising_params_cmd, 13, 2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return advertising_params_cmd;
    }


    /**
     * 根据TxPower和Rssi计算距离 经验值
     */
    public static float rssiToDistance(int txPower, int rssi) {
        // Results never fall below this limit: a signal more than 20 above txPower returns it at
        // once.
        final double DISTANCE_MIN_LIMIT = 0.1; // 最小距离
        //强信号
        if (rssi > txPower + 20) {
            return (float) DISTANCE_MIN_LIMIT;
        }

        double distance = 0.0;

        // Piecewise fit on d = rssi - txPower: separate quadratics for (0, 20], (-15, 0], (-25,
        // -15], (-33, -25] and (-39, -33], then a straight line rising 1.3 per unit from 22 at -39
        // and below. Example: d = 0 gives 1.0, d = -10 gives 1.33 + 0.667 + 1.0, about 3.0, and d
        // = -49 gives 1.3 * 10 + 22 = 35. The ranges cover every d, so the initial 0.0 is never
        // returned.
        if (rssi > txPower && rssi <= txPower + 20) {
            distance = 0.002 * (rssi - txPower) * (rssi - txPower)
                    - 0.0857 * (rssi - txPower) + 1.0;
        }
        else if (rssi <= txPower && rssi > txPower - 15) {
            distance = 0.0133 * (rssi - txPower) * (rssi - txPower) - 0.0667 * (rssi - txPower) + 1.0;
        } else if (rssi <= txPower - 15 && rssi > txPower - 25) {
            distance = 0.033 * (rssi - txPower) * (rssi - txPower) + 0.8187 * (rssi - txPower) + 9.8626;
        } else if (rssi <= txPower - 25 && rssi > txPower - 33) {
            distance = 0.05 * (rssi - txPower) * (rssi - txPower) + 2.15 * (rssi - txPower) + 32.5;
        } else if (rssi <= txPower - 33 && rssi > txPower - 39) {
            distance = 0.0571 * (rssi - txPower) * (rssi - txPower) + 3.1143 * (rssi - txPower) + 56.5429;
        } else if (rssi <= txPower - 39) {
            distance = -1.3 * (rssi - txPower + 39) + 22.0;
        }

        return (float) distance;
    }


    //修改信标的捆绑检测和常闪特性
    public static byte[] buildSetSensorModeCommand(int value, String lockKey) {
        // 11-byte command: header, 0x52, 0x19, lock key at 4-9 and mode at 10. Only 0, 1 and 2 are
        // written; any other value, -1 included, leaves byte 10 at 0, which is the same as sending
        // 0.
        byte[] adv_duration_params_cmd = new byte[11];

        adv_duration_params_cmd[0] = -0x7a;
        adv_duration_params_cmd[1] = 0x43;
        adv_duration_params_cmd[2] = 0x52;
        adv_duration_params_cmd[3] = 0x19;

        try {
            if (lockKey.length() < 6) {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, adv_duration_params_cmd, 4, lockKey.length());
            } else {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, adv_duration_params_cmd, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (value != -1 && value <= 2 && value >= 0)
            adv_duration_params_cmd[10] = (byte) value;
        return adv_duration_params_cmd;
    }


    //实现配对功能
    public static byte[] buildSetPairCommand(String originLockKey, String lockKey) {
        // 16-byte command with code bytes 0x99 0x99, written as -0x67: the current lock key goes
        // at 4-9 and the new lock key at 10-15, each padded or cut to six bytes as in
        // buildSetBeaconCommand.
        byte[] set_lock_cmd = new byte[16];

        set_lock_cmd[0] = -0x7a;
        set_lock_cmd[1] = 0x43;
        set_lock_cmd[2] = -0x67;
        set_lock_cmd[3] = -0x67;
        try {
            if (originLockKey.length() < 6) {
                System.arraycopy(originLockKey.getBytes("ISO-8859-1"), 0, set_lock_cmd, 4, originLockKey.length());
            } else {
                System.arraycopy(originLockKey.getBytes("ISO-8859-1"), 0, set_lock_cmd, 4, 6);
            }
            if (lockKey.length() < 6) {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, set_lock_cmd, 10, lockKey.length());
            } else {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, set_lock_cmd, 10, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return set_lock_cmd;
    }


    //实现多长时间闪灯 类似于信标的常闪功能
    public static byte[] buildSetDelayCommand(int delay, String lockKey) {
        // 12-byte command: header, 0x52, 0x51, lock key at 4-9 and delay at 10-11. delay is
        // clamped to 0..1800 before conversion, so 5000 is sent as 1800.
        byte[] set_delay_cmd = new byte[12];

        set_delay_cmd[0] = -0x7a;
        set_delay_cmd[1] = 0x43;
        set_delay_cmd[2] = 0x52;
        set_delay_cmd[3] = 0x51;
        try {
            if (lockKey.length() < 6) {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, set_delay_cmd, 4, lockKey.length());
            } else {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, set_delay_cmd, 4, 6);
            }

            if (delay < 0) {
                delay = 0;
            }
            if (delay > 30 * 60) {
                delay = 30 * 60;
            }
            System.arraycopy(DataConvertUtils.intToByteArrayTwo(delay), 0, set_delay_cmd, 10, 2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return set_delay_cmd;
    }


    /**
     * Same two-key layout as buildSetPairCommand, but with command bytes 0x52 0x15.
     */
    public static byte[] buildSetDualIdCommand(String originLockKey, String lockKey) {

        byte[] set_lock_cmd = new byte[16];

        set_lock_cmd[0] = -0x7a;
        set_lock_cmd[1] = 0x43;
        set_lock_cmd[2] = 0x52;
        set_lock_cmd[3] = 0x15;
        try {
            if (originLockKey.length() < 6) {
                System.arraycopy(originLockKey.getBytes("ISO-8859-1"), 0, set_lock_cmd, 4, originLockKey.length());
            } else {
                System.arraycopy(originLockKey.getBytes("ISO-8859-1"), 0, set_lock_cmd, 4, 6);
            }
            if (lockKey.length() < 6) {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, set_lock_cmd, 10, lockKey.length());
            } else {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, set_lock_cmd, 10, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return set_lock_cmd;
    }


    /**
     * 14-byte command: header, 0x52, 0x17, password at 4-9 and up to four data bytes at 10-13,
     * taken from bytes 16-19 of value. buildSetDataCommand carries bytes 0-15, so the two together
     * cover up to 20 bytes.
     */
    public static byte[] buildSetExtraDataCommand(String value, String password) {
        byte[] advertising_params_cmd = new byte[14];

        advertising_params_cmd[0] = -0x7a;
        advertising_params_cmd[1] = 0x43;
        advertising_params_cmd[2] = 0x52;
        advertising_params_cmd[3] = 0x17;
        try {
            if (password.length() < 6) {
                System.arraycopy(password.getBytes("ISO-8859-1"), 0, advertising_params_cmd, 4, password.length());
            } else {
                System.arraycopy(password.getBytes("ISO-8859-1"), 0, advertising_params_cmd, 4, 6);
            }

            // 去掉末尾的0字节，写入第16字节之后的数据
            byte[] v = value.getBytes("ISO-8859-1");
            int len = v.length;
            // Trailing zero bytes are dropped from the count; the loop stops at index 1, so byte 0
            // is never trimmed. Example: 18 bytes ending in two zeros count as 16 and nothing is
            // copied, 18 bytes ending in a non-zero byte copy v[16] and v[17], and 25 bytes copy
            // only bytes 16 to 19.
            for (int i = len - 1; i > 0; i--) {
                if (v[i] == 0) {
                    len--;
                } else {
                    break;
                }
            }
            if (len >= 20) {
                System.arraycopy(v, 16, advertising_params_cmd, 10, 4);
            } else if (len >= 16 && len < 20) {
                System.arraycopy(v, 16, advertising_params_cmd, 10, len - 16);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return advertising_params_cmd;
    }


    /**
     * 17-byte command: header, 0x52, 0x18, lock key at 4-9 and seven bytes from
     * getCurrentTimeBytes at 10-16, which must return at least seven bytes. Unlike the key copy,
     * the time copy sits outside the try.
     */
    public static byte[] buildSetTimeCommand(String originLockKey) {
        byte[] set_lock_cmd = new byte[17];

        set_lock_cmd[0] = -0x7a;
        set_lock_cmd[1] = 0x43;
        set_lock_cmd[2] = 0x52;
        set_lock_cmd[3] = 0x18;
        try {
            if (originLockKey.length() < 6) {
                System.arraycopy(originLockKey.getBytes("ISO-8859-1"), 0, set_lock_cmd, 4, originLockKey.length());
            } else {
                System.arraycopy(originLockKey.getBytes("ISO-8859-1"), 0, set_lock_cmd, 4, 6);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        System.arraycopy(DataConvertUtils.getCurrentTimeBytes(), 0, set_lock_cmd, 10, 7);

        return set_lock_cmd;
    }

    /**
     * 20-byte command: header, 0x52, 0x16, then up to 16 bytes of value at 4-19 after trailing
     * zeros are dropped as in buildSetExtraDataCommand. A shorter value leaves the rest zero, and
     * no lock key is sent.
     */
    public static byte[] buildSetDataCommand(String value) {
        byte[] advertising_params_cmd = new byte[20];

        advertising_params_cmd[0] = -0x7a;
        advertising_params_cmd[1] = 0x43;
        advertising_params_cmd[2] = 0x52;
        advertising_params_cmd[3] = 0x16;
        try {
            byte[] v = value.getBytes("ISO-8859-1");
            int len = v.length;
            for (int i = len - 1; i > 0; i--) {
                if (v[i] == 0) {
                    len--;
                } else {
                    break;
                }
            }
            if (len >= 16) {
                System.arraycopy(v, 0, advertising_params_cmd, 4, 16);
            } else {
                System.arraycopy(v, 0, advertising_params_cmd, 4, len);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return advertising_params_cmd;
    }


    //pin指令
    public static byte[] buildSetPinCommand(String lockKey) {
        // 10-byte command: header, code bytes 0x99 0x98 (-0x67, -0x68) and the lock key at 4-9.
        byte[] set_lock_cmd = new byte[10];

        set_lock_cmd[0] = -0x7a;
        set_lock_cmd[1] = 0x43;
        set_lock_cmd[2] = -0x67;
        set_lock_cmd[3] = -0x68;
        try {
            if (lockKey.length() < 6) {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, set_lock_cmd, 4, lockKey.length());
            } else {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, set_lock_cmd, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return set_lock_cmd;
    }

    /**
     * Same shape as buildSetPinCommand, with code bytes 0x99 0x97.
     */
    public static byte[] buildSetResetCommand(String lockKey) {
        byte[] set_lock_cmd = new byte[10];

        set_lock_cmd[0] = -0x7a;
        set_lock_cmd[1] = 0x43;
        set_lock_cmd[2] = -0x67;
        set_lock_cmd[3] = -0x69;
        try {
            if (lockKey.length() < 6) {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, set_lock_cmd, 4, lockKey.length());
            } else {
                System.arraycopy(lockKey.getBytes("ISO-8859-1"), 0, set_lock_cmd, 4, 6);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return set_lock_cmd;
    }

    //数据的获取
    public int getRssi() {
        return rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Returns the stored array itself, so a caller that writes to it changes what parseScanResult
     * later reads.
     */
    public byte[] getScanRecord() {
        return this.scanRecord;
    }

}
