/*
 * Robolectric tests of the drawing flow with native graphics, so real pixels can be read: the
 * project list, the program editor opened over a canvas, and what the canvas shows after a run.
 * Helpers from TestSupport (frames, next, field, find, press) drive and inspect the screens. pixel
 * reads the CanvasSurface's private cacheBitmap after calling frames.
 */
package com.ixsalia.cc_drawproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.cc_drawproject.common.DecimalUtils;
import com.ixsalia.cc_drawproject.db.database.ProjectBaseDao;
import com.ixsalia.cc_drawproject.db.gen.entity.Project;
import com.ixsalia.cc_drawproject.draw.app.CanvasActivity;
import com.ixsalia.cc_drawproject.draw.app.DrawListActivity;
import com.ixsalia.cc_drawproject.draw.widget.CanvasSurface;
import com.ixsalia.cc_drawproject.help.app.HelpHorizontalActivity;
import com.ixsalia.cc_drawproject.home.app.HomeActivity;
import com.ixsalia.cc_drawproject.program.app.ProgramActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest extends TestSupport {
    /**
     * The canvas opened by the latest openProgram call, which pixel reads from.
     */
    private CanvasActivity canvas;

    private static RecyclerView list(Activity activity, int id) {
        frames();
        return activity.findViewById(id);
    }

    /** Opens the project's canvas and, from its button, the program editor on top of it. */
    private ProgramActivity openProgram(long id) {
        canvas = Robolectric.buildActivity(CanvasActivity.class, new Intent().putExtra("dbId", id)).setup().get();
        canvas.findViewById(R.id.btn_canvas_program).performClick();
        // next takes the intent the button started, which carries the same dbId.
        return Robolectric.buildActivity(ProgramActivity.class, next(canvas, ProgramActivity.class)).setup().get();
    }

    /**
     * Fills the rows from the top, one line per row, so the list must already hold at least as
     * many rows as there are lines.
     */
    private static void type(ProgramActivity program, String... lines) {
        RecyclerView rows = list(program, R.id.recyclerview_program);
        for (int i = 0; i < lines.length; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.edit_program)).setText(lines[i]);
        }
    }

    private int pixel(int x, int y) throws Exception {
        frames();
        return ((Bitmap) field(canvas.findViewById(R.id.CanvasSurface), CanvasSurface.class, "cacheBitmap")).getPixel(x, y);
    }

    @Test
    public void createListAndDeleteProject() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home screen's program entry leads to the project list.
        home.findViewById(R.id.layout_home_program).performClick();
        ActivityController<DrawListActivity> controller = Robolectric.buildActivity(DrawListActivity.class, next(home, DrawListActivity.class)).setup();
        DrawListActivity drawList = controller.get();

        // Title bar button, name dialog, positive button: the project is stored before
        // CanvasActivity starts with its id.
        drawList.findViewById(R.id.text_program_btn).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("花朵");
        press(DialogInterface.BUTTON_POSITIVE);
        long id = next(drawList, CanvasActivity.class).getLongExtra("dbId", -1);
        assertEquals("花朵", ProjectBaseDao.search(id).getName());

        // Pausing and then resuming makes onResume reload the list, which is how the new row
        // appears.
        controller.pause().resume();
        RecyclerView rows = list(drawList, R.id.recyclerview_draw_list);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("花朵", ((TextView) rows.getChildAt(0).findViewById(R.id.text_draw_item_name)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.layout_draw_list).performClick();
        assertEquals(id, next(drawList, CanvasActivity.class).getLongExtra("dbId", -1));
        // A long press offers deletion, confirmed here with the negative button; both the row and
        // the database record go.
        rows.getChildAt(0).findViewById(R.id.layout_draw_list).performLongClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(ProjectBaseDao.searchAll().isEmpty());
    }

    @Test
    public void runningAProgramDrawsOnTheCanvas() throws Exception {
        ProgramActivity program = openProgram(ProjectBaseDao.insert(new Project(0, "p", "", "", "")));
        // The first black stroke runs along the top edge through (50, 1), rotate 90 turns the pen
        // downward, and the red stroke passes (100, 50); the inside at (50, 50) stays transparent.
        type(program, "draw 100", "rotate 90", "color 1", "draw 100");
        program.findViewById(R.id.btn_program_run).performClick();

        assertEquals(Color.BLACK, pixel(50, 1));
        assertEquals(Color.RED, pixel(100, 50));
        assertEquals(0, pixel(50, 50));
    }

    @Test
    public void eachCommandDrivesItsCanvasMethod() throws Exception {
        ProgramActivity program = openProgram(ProjectBaseDao.insert(new Project(0, "p", "", "", "")));
        // Expected pixels: (20, 1) is clear because delete wiped the first stroke, (55, 1) is
        // black from draw 10 after move 50, and after the turn the width-9 circle leaves (100,
        // 120) clear but marks (100, 143).
        type(program, "draw 100", "delete", "move 50", "draw 10", "move 40", "rotate 90", "move 100", "dwidth 9", "circle 20");
        program.findViewById(R.id.btn_program_run).performClick();

        assertEquals(0, pixel(20, 1));
        assertEquals(Color.BLACK, pixel(55, 1));
        assertEquals(0, pixel(100, 120));
        assertEquals(Color.BLACK, pixel(100, 143));
    }

    @Test
    public void stepsAreCutAtTheSecondDecimalWithoutRounding() {
        // Truncates toward zero: 0.29 stays 0.29, and -1.239 becomes -1.23, not -1.24.
        assertEquals(0.29f, DecimalUtils.truncate(0.29), 0f);
        assertEquals(-1.23f, DecimalUtils.truncate(-1.239), 0f);
    }

    @Test
    public void aWrongLineIsFlaggedAndNothingIsDrawn() throws Exception {
        ProgramActivity program = openProgram(ProjectBaseDao.insert(new Project(0, "p", "", "", "")));
        type(program, "draw 100", "jump 5");
        program.findViewById(R.id.btn_program_run).performClick();

        RecyclerView rows = list(program, R.id.recyclerview_program);
        assertEquals("x", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_program_line_num)).getText().toString());
        assertEquals("3", ((TextView) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.text_program_line_num)).getText().toString());
        assertEquals("2  行  报错", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pixel(50, 1));
    }

    @Test
    public void savedLinesAndDrawingComeBackOnReopen() throws Exception {
        // Saving stores the lines in the project's code; once both screens are closed, reopening
        // replays the code on the canvas and fills the editor again.
        long id = ProjectBaseDao.insert(new Project(0, "p", "", "", ""));
        ProgramActivity program = openProgram(id);
        type(program, "draw 100");
        program.findViewById(R.id.btn_program_save).performClick();
        program.findViewById(R.id.btn_program_close).performClick();
        assertTrue(program.isFinishing());
        canvas.finish();

        program = openProgram(id);
        assertEquals(Color.BLACK, pixel(50, 1));
        RecyclerView rows = list(program, R.id.recyclerview_program);
        assertEquals("draw 100", ((EditText) rows.getChildAt(0).findViewById(R.id.edit_program)).getText().toString());
        // The editor shows 15 rows with one of them filled, and the add button appends 5 more.
        assertEquals(15, rows.getAdapter().getItemCount());
        program.findViewById(R.id.btn_program_add).performClick();
        assertEquals(20, rows.getAdapter().getItemCount());
        // The help button must start HelpHorizontalActivity.
        program.findViewById(R.id.btn_program_help).performClick();
        next(program, HelpHorizontalActivity.class);
    }
}
