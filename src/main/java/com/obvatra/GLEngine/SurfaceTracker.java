package com.obvatra.GLEngine;

import java.util.ArrayList;
import java.util.HashMap;

///////////////////////////////////////////////////////////////////////////////
//
// Using for make sure if OpenGL surface is active
// используется для того что бы проверить активен ли OpenGL ES
//
public class SurfaceTracker {

    private static ArrayList surfaceIds = new ArrayList();	//Массив ID уникальных поверхностей
    private static HashMap surfaceActive = new HashMap();		//Карта для определения активности поверхности
    private static int surfaceCount = 0;									//Количество заданных поверхностей

    private String id = "";

    public SurfaceTracker(int surface) {
        // For example, surface 3 gives the id "434".
        this.id = "4" + surface + "4";
        surfaceIds.add(this.id);
        surfaceActive.put(this.id,true);
    }

    public static void incrementCount() { surfaceCount = surfaceCount + 1; }

    public static int getCount() { return surfaceCount; }

    /**
     * Marks every known id active, so each renderer reloads on its next frame.
     */
    public static void restoreAll() {
        try {
            for (int i = 0;i!=surfaceIds.size();i++) {
                String id = (String)surfaceIds.get(i);
                if (id!=null) surfaceActive.put(id,true);
            }
        } catch(Exception e){
        }
    }

    public boolean isActive() {
        // After remove, get returns null and unboxing throws.
        return (Boolean)surfaceActive.get(this.id);
    }

    public void activate() {
        surfaceActive.put(this.id, true);
    }

    public void deactivate() {
        surfaceActive.put(this.id, false);
    }

    public void remove() {
        surfaceIds.remove(this.id);
        surfaceActive.remove(this.id);
    }
}
