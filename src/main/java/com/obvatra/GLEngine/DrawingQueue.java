package com.obvatra.GLEngine;

import android.util.Log;

import com.obvatra.util.DepthCalculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

///////////////////////////////////////////////////////////////////////////////
//
//   Позволяет отсортировать объекты в зависимости от их глубины
//
//   Что бы Обьект стал видным нужно добавить его в список Drawings.
//   Это можно сделать двумя способами прямо указать значение в Depth
//   или использовать depth_a, depth_b, что будут оопределять границы
//   диапазона Depth.
//
public class DrawingQueue {

	private HashMap drawingsByDepth = new HashMap();
	private ArrayList depthKeys = new ArrayList();
        ArrayList drawings = new ArrayList();
	private int depthIndex;
        private float depthFactor;

        /**
         * Appends the queued items to drawings in ascending depth order. drawAll draws in list
         * order, so higher depths end up on top. Calling this again appends every item a second
         * time.
         */
        public void sortDrawings() {
            Integer[] keys = new Integer[this.depthKeys.size()];
			this.depthKeys.toArray(keys);
			Arrays.sort(keys);

			for (int i = 0;i!=keys.length;i++) {
				int depth = keys[i];
				Drawing item = (Drawing)this.drawingsByDepth.get(depth);
				// Uses the index and factor from setDepthParams, so that method must be called
				// first. Otherwise both are zero.
				item.animate(DepthCalculator.proportion(this.depthIndex, depth, this.depthFactor));
				this.drawings.add(item);
			}
        }

        public void setDepthParams(int index, float factor) {
            this.depthIndex = index;
            this.depthFactor = factor;
        }

    //////////////////////////////////////////////////////////////////////////
    //
    //  Если уровень depth_a равен depth_b то объект добавится на это место
    //  при условии что укаэанное место свободно.
    //  Если depth_a меньше depth_b, то начиная со случайного места диапазона
    //  ищется первое свободное место, и объект добавляется туда.
    //  depth_a всегда должен быть меньше depth_b.
    //  Если depth_a больше depth_b или диапазон занят и места больше нет.
    //  Вывод в log предупрежденний..
    //
    //
    public void addDrawing(Drawing drawing, int depth_a, int depth_b) {
            if (depth_a==depth_b) {
                if (this.drawingsByDepth.containsKey(depth_a)) {
                    Log.d("logo", "error \u0423\u043a\u0430\u0437\u043e\u043d\u043e\u0435 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0433\u043b\u0443\u0431\u0438\u043d\u044b \u0443\u0436\u0435 \u0437\u0430\u043d\u044f\u0442\u043e..");
                } else {
                    this.drawingsByDepth.put(depth_a, drawing);
                    this.depthKeys.add(depth_a);
                }
            } else if (depth_a < depth_b) {
                boolean placed = false;
                // For example, depth_a 10 and depth_b 14 give m = 4 and a start slot from 10 to
                // 13. A start of 13 probes 13, 14, 10, 11 and 12, wrapping after 14.
                int m = depth_b - depth_a;
                int index;
                // A new Random is created on each call, so where an item lands in the range
                // differs from run to run.
                Random rnd = new Random();
                index = depth_a + rnd.nextInt(m);
                for (int i = 0; i <= m; i++) {
                    if (!this.drawingsByDepth.containsKey(index)) {
                        this.drawingsByDepth.put(index, drawing);
                        this.depthKeys.add(index);
                        placed = true;
                        break;
                    } else {
                        index++;
                        if (index > depth_b) index = depth_a;
                    }
                }
                if (!placed) {
                    Log.d("logo", "error \u0412 \u0443\u043a\u0430\u0437\u043e\u043d\u043e\u043c \u0434\u0438\u0430\u043f\u0430\u0437\u043e\u043d\u0435 \u0433\u043b\u0443\u0431\u0438\u043d\u044b \u0443\u0436\u0435 \u043d\u0435\u0442 \u043c\u0435\u0441\u0442\u0430..");
                }
            } else {
                Log.d("logo", "error depth_a > depth_b..");
            }
        }

        public void drawAll(DrawState drawState) {
            // Each draw is isolated. An exception is logged and the remaining items still draw.
            for (int i = 0;i!=this.drawings.size();i++) {
            try {
                    ((Drawing)this.drawings.get(i)).draw(drawState);
            } catch (Exception pe) {
                    Log.d("logo","Error: Drawing.perform..");
                }
            }
    }
}
