/*
 * Room queries over StepsTable for writing a day's counts, reading date ranges and unsynced rows,
 * flagging uploaded days and pruning old ones. Nothing makes date unique, so a second insertAll
 * for the same day adds a second row rather than replacing the first.
 */
package com.elmelix.vifitsdk.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.elmelix.vifitsdk.data.table.StepsTable

/** The daily step rows of "StepsDb": one row a day (yyyy-MM-dd), flagged once it is uploaded. */
@Dao
interface StepsDao {

    @Query("SELECT * FROM StepsTable")
    fun getAll(): List<StepsTable>

    @Insert
    fun insertAll(vararg steps: StepsTable)

    @Query("SELECT EXISTS(SELECT * FROM StepsTable WHERE date = :date)")
    fun doesRowExist(date: String): Boolean

    @Query("UPDATE StepsTable SET stepCount = :steps WHERE date = :date")
    fun updateStepsOfParticularDay(steps: Int, date: String)

    /**
     * BETWEEN on text is inclusive and compares strings, which follows date order only for
     * zero-padded yyyy-MM-dd.
     */
    @Query("SELECT * FROM StepsTable WHERE date BETWEEN :startDate AND :endDate")
    fun getLast30DaysData(startDate: String, endDate: String): List<StepsTable>

    @Query("SELECT * FROM StepsTable WHERE isSynced = 0 AND date BETWEEN :startDate AND :endDate")
    fun getLast30DaysUnSyncedData(startDate: String, endDate: String): List<StepsTable>

    @Query("SELECT * FROM StepsTable WHERE isSynced = :isSynced")
    fun getAllUnSyncedData(isSynced: Int): List<StepsTable>

    @Query("SELECT * FROM StepsTable WHERE date BETWEEN :startDate AND :endDate")
    fun getDataForTMinusTen(startDate: String, endDate: String): List<StepsTable>

    @Query("UPDATE StepsTable SET isSynced = 1 WHERE date = :date")
    fun updateSyncedStatusOfParticularDay(date: String?)

    /**
     * Strictly less than, so the threshold day stays.
     */
    @Query("DELETE FROM StepsTable WHERE date < :thresholdDate")
    fun deleteTMinus30Data(thresholdDate: String)

    /**
     * With no sqlite_sequence row, SQLite gives the next uid as the largest existing uid plus 1,
     * or 1 for an empty table.
     */
    @Query("DELETE FROM sqlite_sequence WHERE name = 'StepsTable'")
    fun resetAutoIncrement()
}
