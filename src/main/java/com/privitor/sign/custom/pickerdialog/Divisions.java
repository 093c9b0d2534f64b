/*
 * Reads a JSON array of place entries from an asset, turns each into a node, then links nodes to
 * their parents by id and returns the top-level nodes. The result is cached in a static field, so
 * the asset is parsed once per process.
 */
package com.privitor.sign.custom.pickerdialog;

import android.content.Context;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Divisions {

    /**
     * Holds the built top-level list after the first call and is returned as-is afterwards,
     * including a partly built list if parsing stopped early.
     */
    private static List<DivisionModel> divisions;

    /**
     * A missing or non-integer key stops the fill at that field and the rest keep defaults; for
     * example, without "lvl" both lvl and parentId stay 0.
     */
    private static DivisionModel parse(JSONObject data) {
        DivisionModel division = new DivisionModel();
        try {
            division.id = data.getInt("id");
            division.name = data.getString("name");
            division.lvl = data.getInt("lvl");
            division.parentId = data.getInt("parent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return division;
    }

    /**
     * Builds the tree once from the area.json asset. Entries with lvl 1 form the returned list,
     * and every entry with a nonzero parent is added to that parent's children; an entry whose
     * parent is not in the asset is left out of the tree.
     */
    public static List<DivisionModel> get(Context context) {
        if (divisions != null) return divisions;
        // The 4000 figures are only initial capacities; both collections grow past them.
        divisions = new ArrayList<>(4000);
        SparseArray<DivisionModel> divisionMap = new SparseArray<>(4000);

        try {
            JSONArray data = new JSONArray(readJson(context));
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                DivisionModel division = parse(object);
                if (division.lvl == 1) divisions.add(division);
                // A repeated id replaces the earlier node in the map, though an earlier lvl 1 node
                // stays in the returned list.
                divisionMap.put(division.id, division);
            }

            // Linking runs after all nodes are in the map, so a child listed before its parent
            // still finds it.
            for (int i = 0; i < divisionMap.size(); i++) {
                DivisionModel division = divisionMap.valueAt(i);
                if (division.parentId != 0) {
                    division.parent = divisionMap.get(division.parentId);
                    if (division.parent == null) continue;
                    if (division.parent.children == null)
                        division.parent.children = new ArrayList<>(40);
                    division.parent.children.add(division);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return divisions;
    }

    /**
     * Sizes the buffer from available() and decodes with the platform default charset; on an
     * IOException it returns an empty JSON array, so get builds an empty list.
     */
    private static String readJson(Context context) {
        try {
            InputStream in = context.getAssets().open("area.json");
            byte[] buffer = new byte[in.available()];
            int readLength = in.read(buffer);
            in.close();
            return new String(buffer, 0, readLength);
        } catch (IOException e) {
            e.printStackTrace();
            return "[]";
        }
    }

}
