/*
 * Holds table names that are built into the DAO query strings and the migration SQL, plus column
 * name strings. Changing a table value changes which table every such query and migration targets.
 * It must therefore stay equal to the table name Room uses for the entity.
 */
package cz.drasania.zdravivmobilu.network.database

const val T_STATIC_DATA = "StaticData"
const val T_DRUGS_FOR_INTERACTION = "drugForInteractionSimple"
const val T_NTERACTIONS = "drugInteractionsSimple"
const val T_DRUG = "drug"
const val T_EHIC = "ehic"
const val T_NAME = "name"
const val T_MEDICAL_REPORT = "medicalReport"
const val T_MESSAGE = "message"
const val T_GUIDE_CONDITIONS = "guideConditions"
const val T_GUIDE_GROUPS = "guideGroups"
const val T_GUIDE_SYMPTOMS = "guideSymptoms"
const val T_NEWS = "news"
const val T_VACCINATION = "vaccination"
const val T_GUIDE_SYM_COND = "guideSymCond"
const val T_CHILD_NAME = "ChildName"
const val T_PREVENTIVE_INSPECTION = "preventive_inspection"

const val DATA = "data"
const val ID = "id"
const val IS_HIDDEN = "isHidden"
const val IS_READED = "isReaded"
const val NAME_ID = "nameId"
const val RC = "rc"
const val TYPE = "type"
const val VEK = "vek"
