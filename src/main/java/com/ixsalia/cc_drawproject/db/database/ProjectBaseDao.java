/*
 * Reads and writes Project rows through the shared database from DataBase, with static methods
 * only. Writes go through toValues, which leaves out id, so SQLite picks the id on insert and the
 * WHERE clause picks the row on update. Reads go through query, which orders rows by id and maps
 * the cursor columns in a fixed order onto the Project constructor.
 */
package com.ixsalia.cc_drawproject.db.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixsalia.cc_drawproject.db.gen.entity.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目表的增删改查
 */
public class ProjectBaseDao {

    private static ContentValues toValues(Project project) {
        ContentValues values = new ContentValues();
        values.put("name", project.getName());
        values.put("time", project.getTime());
        values.put("author", project.getAuthor());
        values.put("code", project.getCode());
        return values;
    }

    private static List<Project> query(String selection, String[] args) {
        List<Project> projects = new ArrayList<>();
        Cursor cursor = DataBase.getDatabase().query("project",
                new String[]{"id", "name", "time", "author", "code"}, selection, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                // The column indexes follow the projection array above: 0 id, 1 name, 2 time, 3
                // author, 4 code.
                projects.add(new Project(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
            }
        } finally {
            cursor.close();
        }
        return projects;
    }

    /**
     * Returns the new row's id.
     */
    public static long insert(Project project) {
        // SQLiteDatabase.insert returns -1 when the row cannot be written.
        return DataBase.getDatabase().insert("project", null, toValues(project));
    }

    /**
     * Null when no row has this id.
     */
    public static Project search(long id) {
        List<Project> projects = query("id = ?", new String[]{String.valueOf(id)});
        return projects.isEmpty() ? null : projects.get(0);
    }

    /**
     * Oldest first.
     */
    public static List<Project> searchAll() {
        return query(null, null);
    }

    public static boolean update(Project project) {
        // True only when at least one row with the project's id changed, so an id with no row
        // gives false.
        return DataBase.getDatabase().update("project", toValues(project), "id = ?",
                new String[]{String.valueOf(project.getId())}) > 0;
    }

    public static void deleteByKey(long id) {
        DataBase.getDatabase().delete("project", "id = ?", new String[]{String.valueOf(id)});
    }
}
