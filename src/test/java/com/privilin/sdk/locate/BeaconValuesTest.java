/*
 * Checks in one test that a PriviLin keeps its key through clone and the copy constructor, that
 * two identically built SKYRegions count once in a HashSet, and that a cloned PriviLinMultiIDs
 * survives Java serialization with a beacon list that still takes additions.
 */
package com.privilin.sdk.locate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class BeaconValuesTest {

    @Test
    public void beaconsCopyCompareAndSerialize() throws Exception {
        PriviLin beacon = new PriviLin("AA:BB:CC:00:03:EB");
        beacon.setKey("123456");
        assertEquals("123456", ((PriviLin) beacon.clone()).getKey());
        assertEquals("123456", new PriviLin(beacon).getKey());

        // The set has one entry only if SKYRegion's equals and hashCode treat these two regions as
        // the same.
        assertEquals(1, new HashSet<>(Arrays.asList(new SKYRegion(null, null, null, 1, 1003),
                new SKYRegion(null, null, null, 1, 1003))).size());

        PriviLinMultiIDs multiIDs = new PriviLinMultiIDs("19:18:FC:00:03:EB");
        multiIDs.addBeaconList(beacon);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(multiIDs.clone());
        PriviLinMultiIDs read = (PriviLinMultiIDs) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        read.addBeaconList(new PriviLin("AA:BB:CC:00:03:EC"));
        // Two are expected: the beacon carried through serialization plus the one added
        // afterwards.
        assertEquals(2, read.getBeaconList().size());
    }
}
