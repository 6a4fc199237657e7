/*
 * Converts between local wall-clock times and ISO strings shaped like isoPattern, formats them for
 * display, and runs a date-then-time picker. The 'Z' in the pattern is a literal character, so
 * each formatter's time zone decides what the digits mean: convertToUtc reads local time and
 * writes UTC, while parseIso reads UTC and returns that instant. The companion holds shared state:
 * one ISO formatter in the default zone, a fallback date, and the picker's pending date and time.
 */
package com.dalsabex.dalsabex.dalsabex.util

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.widget.DatePicker
import android.widget.TimePicker
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class DateUtils {

    companion object DateHelper {
        /** 날짜 및 시간 선택창 활성 함수 */
        fun showDatePicker(
            year: Int = 0,
            month: Int = 0,
            day: Int = 0,
            hour: Int = 0,
            minute: Int = 0,
            activity: Activity,
            callbackDate: (String) -> Unit
        ) {
            // Offsets are added to the current calendar fields, so all zeros opens on today and
            // day = 1 adds one to today's day of month.
            val calendar = Calendar.getInstance()

            DatePickerDialog(
                activity,
                DatePickedListener(
                    activity,
                    callbackDate,
                    calendar,
                    hour,
                    minute
                ),
                calendar[Calendar.YEAR] + year,
                calendar[Calendar.MONTH] + month,
                calendar[Calendar.DAY_OF_MONTH] + day
            ).show()
        }

        /** 날짜 및 시간 선택창 [리스너] */
        private class DatePickedListener(
            private val activity: Activity,
            private val callbackDate: (String) -> Unit,
            private val calendar: Calendar,
            private val hourOffset: Int,
            private val minuteOffset: Int
        ): DatePickerDialog.OnDateSetListener {
            /**
             * month arrives zero-based, hence month + 1. The date is stored in pickedDate, and the
             * time dialog opens only after a date is chosen.
             */
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                pickedDate = String.format("%02d-%02d-%02d", year, month + 1, dayOfMonth)

                // The time dialog starts at the current hour plus hourOffset, but at minute
                // minuteOffset alone, not the current minute.
                TimePickerDialog(
                    activity,
                    TimePickerDialog.THEME_HOLO_LIGHT,
                    object: TimePickerDialog.OnTimeSetListener {
                        // Joins the stored date with the chosen time as local time and hands the
                        // callback its UTC form. In a UTC+9 zone, picking 10:00 yields
                        // T01:00:00.000Z.
                        override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                            pickedTime =
                                String.format("%02d:%02d:00.000Z", hourOfDay, minute)

                            val dateTime: String = "$pickedDate" + "T" + "$pickedTime"
                            val utcTime: String = DateHelper.convertToUtc(dateTime)
                            callbackDate(utcTime)
                        }
                    },
                    calendar[Calendar.HOUR_OF_DAY] + hourOffset,
                    0 + minuteOffset,
                    true
                ).show()
            }
        }

        fun getDefaultDate() = defaultDate

        /**
         * Subtracts end from start, so the result is positive when start is later. The millisecond
         * difference is truncated toward zero, so 36 hours gives 1.
         */
        fun daysBetween(start: Date, end: Date): Int {
            return ((start.time - end.time) / (1000 * 60 * 60 * 24)).toInt()
        }

        /**
         * Takes the instant's local calendar day, sets it to 23:59:59 local time and returns that
         * in UTC. In a UTC+9 zone that ends in T14:59:59.000Z of the same day.
         */
        fun toEndOfDay(dueDate: String): String {
            val date = parseIso(dueDate)
            val day = SimpleDateFormat(isoPattern).format(date)
            return convertToUtc(day.substring(0, 10) + "T23:59:59.000Z")
        }

        /**
         * Works like toEndOfDay but at local midnight of the current day. In a UTC+9 zone the
         * result ends in T15:00:00.000Z of the previous day.
         */
        fun startOfToday(): String {
            val date = parseIso(currentIsoTime())
            val day = SimpleDateFormat(isoPattern).format(date)
            return convertToUtc(day.substring(0, 10) + "T00:00:00.000Z")
        }

        fun currentIsoTime(): String {
            val currentTimeMillis = System.currentTimeMillis()
            try {
                val tz = Calendar.getInstance()
                // Subtracting the zone offset and formatting in the default zone prints the UTC
                // wall clock, so 18:00 local in UTC+9 comes out as 09:00.
                val localTime = Date(currentTimeMillis - (tz.timeZone.getOffset(System.currentTimeMillis())))
                return isoFormatter.format(localTime)
            } catch (ex: Exception) {
                return defaultDate
            }
        }

        fun getIsoPattern() = isoPattern

        fun getIsoFormatter() = isoFormatter

        /**
         * Reads dateTime as local time and reprints it in UTC. The input must match isoPattern
         * including milliseconds, or parse throws ParseException.
         */
        fun convertToUtc(dateTime: String): String {
            val localFmt = SimpleDateFormat(isoPattern)
            localFmt.timeZone = TimeZone.getDefault()

            val date = localFmt.parse(dateTime)

            val utcFmt = SimpleDateFormat(isoPattern)
            utcFmt.timeZone = TimeZone.getTimeZone("UTC")

            return utcFmt.format(date)
        }

        /**
         * Reads the leading yyyy-MM-ddTHH:mm:ss part as UTC and reprints it in the default zone.
         * It then parses that with the default-zone isoFormatter, so the returned Date is the UTC
         * instant with milliseconds dropped. Null input falls back to defaultDate.
         */
        fun parseIso(dateString: String?): Date {
            val dateString = dateString ?: defaultDate;
            val utcDateString = try {
                val utcFmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                utcFmt.timeZone = TimeZone.getTimeZone("UTC")
                val utcDate = utcFmt.parse(dateString, ParsePosition(0))
                val localFmt = SimpleDateFormat(isoPattern)
                localFmt.timeZone = TimeZone.getDefault()
                localFmt.format(utcDate)
            } catch (_: Exception) {
                // Fall back to epoch on any parse error
                "1970-01-01T00:00:00.000Z"
            }
            val d = getIsoFormatter().parse(utcDateString)
            return d
        }

        fun formatMonthDay(dateString: String?): String {
            if (dateString == null) return ""
            val fmt = SimpleDateFormat("MMM dd")
            val formatted = fmt.format(parseIso(dateString))
            // In a Korean locale MMM yields text containing 월, so 일 is appended to the day: 3월 05
            // becomes 3월 05일.
            return if (formatted.contains("월")) "${formatted}일"
            else formatted
        }

        fun formatClockMillis(dateMillis: Long?): String {
            if (dateMillis == null) return ""
            val fmt = SimpleDateFormat("h:mm a")
            // DateFormat.format accepts a Number as epoch milliseconds, so the Long is printed
            // directly in 12-hour form with an AM/PM marker.
            return fmt.format(dateMillis)
        }

        fun formatClock(dateString: String?): String {
            if (dateString == null) return ""
            val fmt = SimpleDateFormat("h:mm a")
            return fmt.format(parseIso(dateString))
        }

        /**
         * Null is not rejected here. parseIso substitutes defaultDate, and in the Korean form the
         * comma after the day becomes 일.
         */
        fun formatMonthDayYear(dateString: String?): String {
            val fmt = SimpleDateFormat("MMM dd, yyyy")
            val formatted = fmt.format(parseIso(dateString))
            return if (formatted.contains("월")) formatted.replace(",", "일")
            else formatted
        }

        /**
         * All three fields are the companion itself, exposed as static fields under different
         * names for Java callers.
         */
        @JvmField val helper = this
        @JvmField val formatter = this
        @JvmField val Companion = this

        private val isoPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        private val isoFormatter = SimpleDateFormat(isoPattern)
        /**
         * Fallback for null input in parseIso and for any exception in currentIsoTime.
         */
        private var defaultDate = "2019-01-01T01:01:01.000Z"
        /**
         * Written by onDateSet and read by the onTimeSet that follows it.
         */
        private var pickedDate: String = ""
        private var pickedTime: String = ""
    }
}
