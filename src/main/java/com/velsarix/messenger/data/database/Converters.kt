/*
 * Lets Room store a User, a list of strings and a list of users as JSON text, using one Gson per
 * converter instance. A null value maps to null in both directions.
 */
package com.velsarix.messenger.data.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velsarix.messenger.domain.models.User

/**
 * Conversores para Room Database
 */
class Converters {
    private val gson = Gson()

    @TypeConverter
    fun fromUser(user: User?): String? {
        return user?.let { gson.toJson(it) }
    }

    @TypeConverter
    fun toUser(userJson: String?): User? {
        return userJson?.let { gson.fromJson(it, User::class.java) }
    }

    @TypeConverter
    fun fromStringList(value: List<String>?): String? {
        return value?.let { gson.toJson(it) }
    }

    @TypeConverter
    fun toStringList(value: String?): List<String>? {
        return value?.let {
            // The anonymous TypeToken subclass keeps the element type that erasure would drop, so
            // Gson returns a typed list.
            val listType = object : TypeToken<List<String>>() {}.type
            gson.fromJson(it, listType)
        }
    }

    @TypeConverter
    fun fromUserList(value: List<User>?): String? {
        return value?.let { gson.toJson(it) }
    }

    @TypeConverter
    fun toUserList(value: String?): List<User>? {
        return value?.let {
            // Without this token, Gson would return the elements as generic maps rather than User
            // objects.
            val listType = object : TypeToken<List<User>>() {}.type
            gson.fromJson(it, listType)
        }
    }
}
