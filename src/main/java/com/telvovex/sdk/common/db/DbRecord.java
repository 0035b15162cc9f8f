/*
 * Row contract: supplies ContentValues for inserting a record and, separately, for updating it.
 */
package com.telvovex.sdk.common.db;

import android.content.ContentValues;

public interface DbRecord
{
  ContentValues toInsertValues();

  ContentValues toUpdateValues();
}
