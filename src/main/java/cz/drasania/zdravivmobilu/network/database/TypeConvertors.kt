/*
 * Converts app model objects to and from JSON strings, and dates to and from epoch milliseconds,
 * for the database layer. Every JSON method asks the shared moshi instance for an adapter built
 * from a reflected type, then reads or writes with it, keeping no state between calls. Only the
 * four methods marked TypeConverter carry Room's annotation; the rest are plain functions that
 * callers invoke directly. Readers with a nullable parameter return null for null input, and the
 * names pair turns a list into an id-keyed map and back.
 */
package cz.drasania.zdravivmobilu.network.database

import androidx.room.TypeConverter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.drasania.zdravivmobilu.network.model.ActionsEventsSalesData
import cz.drasania.zdravivmobilu.network.model.ArticlesEventsDiscountsRes
import cz.drasania.zdravivmobilu.network.model.CheckListGroup
import cz.drasania.zdravivmobilu.network.model.ChildName
import cz.drasania.zdravivmobilu.network.model.DokladForRequest
import cz.drasania.zdravivmobilu.network.model.GuideCondition
import cz.drasania.zdravivmobilu.network.model.GuideGroup
import cz.drasania.zdravivmobilu.network.model.GuideSymCond
import cz.drasania.zdravivmobilu.network.model.GuideSymptom
import cz.drasania.zdravivmobilu.network.model.PreventiveInspectionResponse
import cz.drasania.zdravivmobilu.network.model.PreventiveProgramRequest
import cz.drasania.zdravivmobilu.network.model.ProgramForRequest
import cz.drasania.zdravivmobilu.network.model.Prohlidka
import cz.drasania.zdravivmobilu.network.model.ProplaceniData
import cz.drasania.zdravivmobilu.network.model.RegistrationDraftData
import cz.drasania.zdravivmobilu.network.model.StaticDataType
import cz.drasania.zdravivmobilu.network.model.StepCounterRes
import cz.drasania.zdravivmobilu.network.model.Udaje
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.util.Date
import java.util.TreeMap

/**
 * Holds no data besides the Moshi instance, and every method builds a fresh adapter on each call
 * instead of keeping one.
 */
class TypeConvertors {


    /**
     * Every JSON method below uses this instance. KotlinJsonAdapterFactory lets it handle Kotlin
     * classes by reflection, and Date fields are written as RFC 3339 text. Because it is a var,
     * replacing it changes how all later calls encode and decode.
     */
    var moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .add(Date::class.java, Rfc3339DateJsonAdapter())
        .build()

    /**
     * Null input returns null, so a missing value stays missing. Otherwise the adapter is looked
     * up by the same parameterized type that udajeFromJson uses, so the two stay symmetric.
     */
    fun udajeToJson(udaje: StepCounterRes?): String? {
        if (udaje == null) {
            return null
        } else {
            val type: ParameterizedType =
                Types.newParameterizedType(
                    StepCounterRes::class.java,
                    Udaje::class.java,
                    Map::class.java,
                    ProplaceniData::class.java
                )
            return moshi.adapter<StepCounterRes>(type).toJson(udaje)
        }
    }

    /**
     * Both null and an empty string return null before parsing, so an empty stored column reads
     * back as no value.
     */
    fun udajeFromJson(json: String?): StepCounterRes? {
        if (json.isNullOrEmpty()) return null
        val type: ParameterizedType =
            Types.newParameterizedType(
                StepCounterRes::class.java,
                Udaje::class.java,
                Map::class.java,
                ProplaceniData::class.java
            )
        return moshi.adapter<StepCounterRes>(type).fromJson(json)
    }

    /**
     * Returns null when the JSON text is the literal null. Malformed text makes fromJson throw.
     */
    fun checkListFromJson(checkListStr: String): List<CheckListGroup>? {
        val type: ParameterizedType = Types.newParameterizedType(List::class.java, CheckListGroup::class.java)
        val adapter = moshi.adapter<List<CheckListGroup>>(type)
        return adapter?.fromJson(checkListStr)
    }

    /**
     * Uses the same List<CheckListGroup> type as checkListFromJson, so its output parses back
     * there.
     */
    fun checkListToJson(checkList: List<CheckListGroup>): String {
        val type: ParameterizedType = Types.newParameterizedType(List::class.java, CheckListGroup::class.java)
        val adapter = moshi.adapter<List<CheckListGroup>>(type)
        return adapter?.toJson(checkList) ?: ""
    }

    fun preventiveProgramRequestToJson(ppr: PreventiveProgramRequest): String {
        val type: ParameterizedType = Types.newParameterizedType(PreventiveProgramRequest::class.java, ProgramForRequest::class.java, List::class.java, DokladForRequest::class.java)
        val adapter = moshi.adapter<PreventiveProgramRequest>(type)
        return adapter?.toJson(ppr) ?: ""
    }

    /**
     * Items come out sorted by id, and a later item with an id already seen replaces the earlier
     * one. For example, ids 2, 1 and 2 give keys 1 and 2, with the second id-2 item kept. JSON
     * null gives an empty map, not null.
     */
    fun namesFromJson(str: String): TreeMap<Int, ChildName> {
        val type: ParameterizedType = Types.newParameterizedType(List::class.java, ChildName::class.java)
        val adapter = moshi.adapter<List<ChildName>>(type)
        val list: List<ChildName>? = adapter?.fromJson(str)
        val map = TreeMap<Int, ChildName>()
        list?.forEach {
            map[it.id] = it
        }

        return map
    }

    /**
     * The four guide readers differ only in element type. Each parses a JSON array into a list and
     * returns null for JSON null.
     */
    fun guideConditionsFromJson(str: String): List<GuideCondition>? {
        val type: ParameterizedType = Types.newParameterizedType(List::class.java, GuideCondition::class.java)
        val adapter = moshi.adapter<List<GuideCondition>>(type)
        return adapter?.fromJson(str)
    }


    fun guideGroupsFromJson(str: String): List<GuideGroup>? {
        val type: ParameterizedType = Types.newParameterizedType(List::class.java, GuideGroup::class.java)
        val adapter = moshi.adapter<List<GuideGroup>>(type)
        return adapter?.fromJson(str)
    }

    fun guideSymCondFromJson(str: String): List<GuideSymCond>? {
        val type: ParameterizedType = Types.newParameterizedType(List::class.java, GuideSymCond::class.java)
        val adapter = moshi.adapter<List<GuideSymCond>>(type)
        return adapter?.fromJson(str)
    }

    fun guideSymptomsFromJson(str: String): List<GuideSymptom>? {
        val type: ParameterizedType = Types.newParameterizedType(List::class.java, GuideSymptom::class.java)
        val adapter = moshi.adapter<List<GuideSymptom>>(type)
        return adapter?.fromJson(str)
    }


    /**
     * Declares IOException so that Java callers must handle the failure fromJson can raise on
     * malformed text.
     */
    @Throws(IOException::class)
    fun preventiveInspectionFromJson(str: String): List<Prohlidka>? {
        val type: ParameterizedType = Types.newParameterizedType(List::class.java, Prohlidka::class.java)
        val adapter = moshi.adapter<List<Prohlidka>>(type)
        return adapter?.fromJson(str)
    }

    /**
     * Inverse of preventiveInspectionFromJson, using the same List<Prohlidka> type.
     */
    fun preventiveInspectionToJson(list: List<Prohlidka>): String {
        val type: ParameterizedType = Types.newParameterizedType(List::class.java, Prohlidka::class.java)
        return moshi.adapter<List<Prohlidka>>(type).toJson(list)
    }

    /**
     * Looks up the adapter by ArticlesEventsDiscountsRes with ActionsEventsSalesData as type
     * argument, the same type the reader below uses.
     */
    fun ActionsEventsSalesResToJson(res: ArticlesEventsDiscountsRes): String {
        val type: ParameterizedType = Types.newParameterizedType(ArticlesEventsDiscountsRes::class.java, ActionsEventsSalesData::class.java)
        return moshi.adapter<ArticlesEventsDiscountsRes>(type).toJson(res)
    }

    /**
     * Only null is short-circuited here. An empty string is still passed to the parser.
     */
    fun ActionsEventsSalesResFromJson(json: String?): ArticlesEventsDiscountsRes? {
        if (json == null) {
            return null
        } else {
            val type: ParameterizedType = Types.newParameterizedType(ArticlesEventsDiscountsRes::class.java, ActionsEventsSalesData::class.java)
            val adapter = moshi.adapter<ArticlesEventsDiscountsRes>(type)
            return adapter?.fromJson(json)
        }
    }

    /**
     * Pairs with preventiveInspectionResFromJson; both use PreventiveInspectionResponse with
     * Prohlidka as type argument.
     */
    fun preventiveInspectionResToJson(res: PreventiveInspectionResponse): String {
        val type: ParameterizedType = Types.newParameterizedType(PreventiveInspectionResponse::class.java, Prohlidka::class.java)
        return moshi.adapter<PreventiveInspectionResponse>(type).toJson(res)
    }

    @Throws(IOException::class)
    fun preventiveInspectionResFromJson(json: String?): PreventiveInspectionResponse? {
        if (json == null) {
            return null
        } else {
            val type: ParameterizedType = Types.newParameterizedType(PreventiveInspectionResponse::class.java, Prohlidka::class.java)
            val adapter = moshi.adapter<PreventiveInspectionResponse>(type)
            return adapter?.fromJson(json)
        }
    }

    /**
     * Pairs with registrationDraftDataFromJson, which parses the same List<RegistrationDraftData>
     * type.
     */
    fun registrationDraftDataToJson(res: List<RegistrationDraftData>): String {
        val type: ParameterizedType = Types.newParameterizedType(List::class.java, RegistrationDraftData::class.java)
        return moshi.adapter<List<RegistrationDraftData>>(type).toJson(res)
    }

    @Throws(IOException::class)
    fun registrationDraftDataFromJson(json: String?): List<RegistrationDraftData>? {
        if (json == null) {
            return null
        } else {
            val type: ParameterizedType = Types.newParameterizedType(List::class.java, RegistrationDraftData::class.java)
            val adapter = moshi.adapter<List<RegistrationDraftData>>(type)
            return adapter?.fromJson(json)
        }
    }

    /**
     * Writes only the map values, in ascending id order, as a JSON list. The keys are not stored,
     * so namesFromJson rebuilds them from each item's id.
     */
    fun namesToJson(tm: TreeMap<Int, ChildName>): String {
        val type: ParameterizedType = Types.newParameterizedType(List::class.java, ChildName::class.java)
        val adapter = moshi.adapter<List<ChildName>>(type)
        return adapter?.toJson(tm.values.toList()) ?: ""
    }

    /**
     * When the adapter yields null, as for JSON null, NONE is returned, so a stored column never
     * decodes to null.
     */
    @TypeConverter
    fun staticDataTypeJson(staticDataTypeStr: String): StaticDataType {
        val type: ParameterizedType = Types.newParameterizedType(StaticDataType::class.java, String::class.java)
        val adapter = moshi.adapter<StaticDataType>(type)
        return adapter?.fromJson(staticDataTypeStr) ?: StaticDataType.NONE

    }

    /**
     * Uses the same adapter type as staticDataTypeJson, so a stored value round-trips through the
     * pair.
     */
    @TypeConverter
    fun staticDataTypeToJson(type: StaticDataType): String {
        val typ: ParameterizedType = Types.newParameterizedType(StaticDataType::class.java, String::class.java)
        val adapter = moshi.adapter<StaticDataType>(typ)
        return adapter?.toJson(type) ?: StaticDataType.NONE.toString()
    }

    // Room stores dates as epoch milliseconds
    @TypeConverter
    fun dateFromMillis(millis: Long?): Date? = millis?.let { Date(it) }

    /**
     * Inverse of dateFromMillis: null stays null, and a Date becomes its epoch milliseconds. For
     * example, 1000L reads back as a Date one second after the epoch and writes back as 1000L.
     */
    @TypeConverter
    fun dateToMillis(date: Date?): Long? = date?.time


}
