/*
 * Checks that the first launch imports 600 questions. For levels 1, 30 and 60, ten random rows
 * each carry a two-part tab-separated text, a 0 or 1 answer and their own level, and a second
 * launch must import nothing more. It also pins how StringCutter cuts blocks and tags, including
 * missing tags and unclosed blocks.
 */
package us.alrerex.trueorfalse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import us.alrerex.sql.SQLColumnValue;
import us.alrerex.sql.SQLTasks;
import us.alrerex.utils.StringCutter;

@RunWith(RobolectricTestRunner.class)
public class QuestionsImportTest {

    @Test
    public void firstLaunchImportsEveryLevelOnce() {
        App.launch();
        assertEquals(600, SQLTasks.getGameCount());
        for (String level : new String[] {"1", "30", "60"}) {
            ArrayList<ArrayList<SQLColumnValue<String, String>>> rows = SQLTasks.getRandomQuestions(level);
            assertEquals(10, rows.size());
            for (ArrayList<SQLColumnValue<String, String>> row : rows) {
                assertEquals(2, row.get(2).getValue().split("\t").length);
                assertTrue(row.get(3).getValue().matches("[01]"));
                assertEquals(level, row.get(5).getValue());
            }
        }
        // A second SplashActivity start must not import again, so the count stays at 600.
        Robolectric.buildActivity(SplashActivity.class).setup();
        App.waitForImport();
        assertEquals(600, SQLTasks.getGameCount());
    }

    @Test
    public void blocksAndTagsAreCutOut() {
        String text = "[qa][que]a[/que][lvl]1[/lvl][/qa]\n[qa][que]b[/que][/qa]\n";
        String[] blocks = StringCutter.cutFromStringToArray(text, "[qa]", "[/qa]", 0);
        assertArrayEquals(new String[] {"[que]a[/que][lvl]1[/lvl]", "[que]b[/que]"}, blocks);
        assertEquals("b", StringCutter.cutFromString(blocks[1], "[que]", "[/que]", 0));
        // A missing tag gives an empty string. Text with no [qa] gives a single empty block, and
        // an unclosed trailing block is dropped.
        assertEquals("", StringCutter.cutFromString(blocks[1], "[lvl]", "[/lvl]", 0));
        assertArrayEquals(new String[] {""}, StringCutter.cutFromStringToArray("none", "[qa]", "[/qa]", 0));
        assertEquals("", StringCutter.cutFromString("[lvl]1", "[lvl]", "[/lvl]", 0));
        assertArrayEquals(new String[] {"a"}, StringCutter.cutFromStringToArray("[qa]a[/qa][qa]b", "[qa]", "[/qa]", 0));
    }
}
