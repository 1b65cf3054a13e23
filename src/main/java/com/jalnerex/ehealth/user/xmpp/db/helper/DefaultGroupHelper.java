/*
 * Makes sure the three permanent contact groups exist. For each name it queries GroupProvider and
 * inserts the name only when no row has it, so calling this again adds no second row for a name
 * that already exists.
 */
package com.jalnerex.ehealth.user.xmpp.db.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalnerex.ehealth.user.xmpp.db.GroupProvider;

public class DefaultGroupHelper {

  public static void createDefaultGroup(Context context) {

    createGroup(context, GroupProvider.GroupConstants.PERMANENT_GROUP_DEFAULT);
    createGroup(context, GroupProvider.GroupConstants.PERMANENT_GROUP_MY_CUSTOMER);
    createGroup(context, GroupProvider.GroupConstants.PERMANENT_GROUP_SICK);
  }

  private static void createGroup(Context context, String group) {
    ContentResolver cr = context.getContentResolver();
    ContentValues values = new ContentValues();
    Cursor groupCursor =
        cr.query(
            GroupProvider.CONTENT_URI,
            new String[] {"group_name"},
            "group_name = ?",
            new String[] {group},
            null);
    // 如果不存在分组，则需要新建分组
    if (groupCursor.getCount() == 0) {
      values.put("group_name", group);
      cr.insert(GroupProvider.CONTENT_URI, values);
    }
    // Closed on both paths, after any insert.
    groupCursor.close();
  }
}
