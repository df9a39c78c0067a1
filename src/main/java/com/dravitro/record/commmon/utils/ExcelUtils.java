package com.dravitro.record.commmon.utils;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Writes .xls files through jxl: initExcel makes the file with its title row, writeObjListToExcel
 * appends the rows under it.
 */
public class ExcelUtils {

    public static void initExcel(String fileName, String[] colName) {
        try {
            WritableWorkbook workbook = Workbook.createWorkbook(new File(fileName));
            WritableSheet sheet = workbook.createSheet("sheet1", 0);
            for (int col = 0; col < colName.length; col++) {
                sheet.addCell(new Label(col, 0, colName[col]));
            }
            workbook.write();
            workbook.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeObjListToExcel(ArrayList<ArrayList<String>> objList, String fileName, Context c) {
        if (objList == null || objList.size() == 0) {
            return;
        }
        try {
            Workbook book = Workbook.getWorkbook(new File(fileName));
            WritableWorkbook workbook = Workbook.createWorkbook(new File(fileName), book);
            WritableSheet sheet = workbook.getSheet(0);
            // Row 0 holds the titles, so data starts on row 1.
            for (int j = 0; j < objList.size(); j++) {
                ArrayList<String> list = objList.get(j);
                for (int i = 0; i < list.size(); i++) {
                    sheet.addCell(new Label(i, j + 1, list.get(i)));
                }
            }
            workbook.write();
            workbook.close();
            book.close();
            Toast.makeText(c, "导出Excel成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
