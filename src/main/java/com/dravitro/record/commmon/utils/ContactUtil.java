package com.dravitro.record.commmon.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取通讯录，转成 [{"name":..,"mobile":..}] 上传（需 READ_CONTACTS）
 */
public class ContactUtil {
    private final Context context;

    public ContactUtil(Context context) {
        this.context = context;
    }

    public String contactJson() {
        JSONArray array = new JSONArray();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null) {
            return array.toString();
        }
        try {
            while (cursor.moveToNext()) {
                JSONObject contact = new JSONObject();
                contact.put("name", cursor.getString(0));
                contact.put("mobile", cursor.getString(1).replaceAll("[\\s-]", ""));
                array.put(contact);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return array.toString();
    }
}
