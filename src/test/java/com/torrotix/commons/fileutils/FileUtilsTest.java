/*
 * Checks that getMegaBytes cuts to whole megabytes instead of rounding.
 */
package com.torrotix.commons.fileutils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FileUtilsTest {
    @Test
    public void getMegaBytesCutsToWholeMegabytes() {
        // 1048575 is one byte short of a megabyte, so it still gives 0.
        assertEquals("0 MB", FileUtils.getMegaBytes(1048575));
        assertEquals("1 MB", FileUtils.getMegaBytes(1048576));
        assertEquals("300 MB", FileUtils.getMegaBytes(314572800));
    }
}
