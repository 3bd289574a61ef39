/*
 * Holds the shared constants of the service layer as public static final fields inside public
 * static nested classes, one class per category: component and collection names, configuration and
 * session keys, HTTP content types, fixed object identifiers, query and request keys, validation
 * regular expressions, integer result codes, service paths in two forms, and tag strings. No
 * nested class has methods or mutable state, so callers only read fields, such as
 * EucpPcConstants.RegExp.SHA256_CODE. Every field is a String or int with a constant initializer,
 * so the Java compiler copies its value into each class that reads it. After changing a value,
 * recompile those classes as well, or they keep the old one.
 */
package cn.com.dalnofen.mibd.eucp.pc.service.utils;

/**
 * 
 * Constant definitions grouped into nested classes by category, for example:<br>
 * <br>
 * <ol>
 * <li>Component: Names for component registration and reference</li>
 * <li>Collection: Names that define the collection</li>
 * <li>ObjectId: Construction ObjectId for the most frequently used objects,
 * such as Root, Communities, etc.</li>
 * 
 * </ol>
 *
 */
public class EucpPcConstants
{
    /**
     * Names related to all components defined in Application context.<br>
     */
    static public class Component
    {
        /**
         * Each value is the constant name in lower camel case, e.g. ACCOUNT_LOGIC gives
         * "accountLogic". A lookup by name matches only the exact, case-sensitive string, so
         * renaming a registered component means changing its value here.
         */
        static public final String ACCOUNT_LOGIC = "accountLogic";
        static public final String CONFIGURATION_LOGIC = "configurationLogic";
        static public final String DATA_CONCORDANCE_PROCESSOR = "dataConcordanceProcessor";
        static public final String EXPIRED_DATA_PROCESSOR = "expiredDataProcessor";
        static public final String GRANT_LOGIC = "grantLogic";
        static public final String MESSAGES = "messages";
        static public final String PRINCIPAL_LOGIC = "principalLogic";
        static public final String PRIVACY_POLICY_LOGIC = "privacyPolicyLogic";
        static public final String PROFILE_LOGIC = "profileLogic";
        static public final String RELATIONSHIP_LOGIC = "relationshipLogic";
    }

    /**
     * Defines strings related to the DB collection names
     */
    static public class Collection
    {
        /**
         * Apart from PRINCIPALS and TAGS, each name is a parent name, a dot and a sub-name, e.g.
         * "principals.accounts" is PRINCIPALS plus "." plus "accounts". The strings are written
         * out in full, so changing PRINCIPALS or TAGS does not change the dotted names.
         */
        static public final String ACCOUNTS = "principals.accounts";
        static public final String ACTIONS = "principals.actions";
        static public final String CONFIGURATIONS = "principals.configurations";
        static public final String LOCALIZATION = "tags.localization";
        static public final String PRINCIPALS = "principals";
        static public final String PRIVACY_POLICIES = "principals.privacyPolicies";
        static public final String PROFILES = "principals.profiles";
        static public final String RELATIONSHIPS = "principals.relationships";
        static public final String TAGS = "tags";
    }

    /**
     * Defines configuration keys and the default-config marker.
     */
    static public class Config
    {
        /**
         * RECEIVE_BY_EMAIL has the same value, "_email", as Tag.TAG_ACCOUNT_TYPE_EMAIL, so an
         * equals test or map keyed on the string cannot tell the two apart; RECEIVE_BY_SMS has no
         * equal value in Tag.
         */
        static public final String RECEIVE_BY_EMAIL = "_email";
        static public final String RECEIVE_BY_SMS = "_sms";
        /**
         * USE_DEFAULT_CONFIG holds -1, the same int as Result.FAIL, so a -1 read back on its own
         * does not show which of the two meanings was meant.
         */
        static public final int USE_DEFAULT_CONFIG = -1;
    }

    /**
     * Content Types of various of http responses.<br>
     * <br>
     * <ul>
     * <li>Json = "application/json; charset=UTF-8";</li>
     * <li>Javascript = "text/javascript; charset=UTF-8";</li>
     * <li>Text = "text/plain; charset=UTF-8";</li>
     * </ul>
     */
    static public class ContentType
    {
        /**
         * Each value is a full header value including the charset parameter, so an equals test
         * against a bare media type such as "application/json" returns false.
         */
        static public final String JSON = "application/json; charset=UTF-8";
        static public final String JAVASCRIPT = "text/javascript; charset=UTF-8";
        static public final String TEXT = "text/plain; charset=UTF-8";
    }

    /**
     * Defines String representations of constant ObjectId.
     */
    static public class ObjectId
    {
        /**
         * Each value is 24 hexadecimal characters, the length of the hex form of a 12-byte
         * identifier at two characters per byte. The three values differ only in their last
         * character, so a slip there selects another fixed object rather than failing.
         */
        static public final String ROOT = "000000000000000000000000";
        static public final String COMPANIES = "000000000000000000000001";
        static public final String COMMUNITIES = "000000000000000000000002";
    }

    /**
     * Defines QueryCondition keys for query only but NOT others.
     */
    static public class QueryCondition
    {
        /**
         * Both keys are an underscore followed only by word characters, so each also matches
         * RegExp.NATIVE_TAG.
         */
        static public final String QUERY_BY_CREATION_PRINCIPAL_ID = "_creation_principal_id";
        static public final String QUERY_BY_PRINCIPAL_ID = "_principal_id";
    }

    /**
     * Defines all regular expressions for input validation
     * 
     */
    static public class RegExp
    {
        static public final String EMAIL_ADDRESS = "(\\w+\\.)*\\w+@(\\w+\\.)+\\w+";
        /**
         * A first letter from a-z or A-Z, then any word characters: "a1_" matches, while "1a" and
         * "_a" do not fully match.
         */
        static public final String ENGLISH_WORD = "[a-zA-Z]+\\w*";
        /**
         * By default Java's \s covers only ASCII whitespace, so the full-width space is written
         * literally as the third alternative. The ^ anchor limits a match to the start, so
         * replacing the match with an empty string removes a run of leading half-width and
         * full-width spaces and keeps the rest.
         */
        static public final String LEADING_SPACES = "^(\\s|\\t|　)+";
        /**
         * An optional leading plus, then one or more ASCII digits up to the end: "+123" and "0123"
         * match, while "", "+", "12-34" and "12 34" do not.
         */
        static public final String MOBILE_NO = "^(\\+)?[0-9]+$";
        /**
         * An underscore followed by one or more word characters and nothing else: "_gender"
         * matches, but "_" alone does not.
         */
        static public final String NATIVE_TAG = "^_\\w+$";
        /**
         * Each match is a run of any mix of line feeds and carriage returns, so "a\r\nb" holds one
         * two-character match, and replacing matches with one space gives "a b".
         */
        static public final String NEW_LINE_AND_RETURN = "(\\n|\\r)+";
        /**
         * A SHA-256 digest is 256 bits and each hex digit carries 4, so 256 / 4 = 64 digits. Only
         * uppercase A-F is accepted, so a lowercase digest does not match unless it is upper-cased
         * first. Without anchors, find also matches a 64-digit run inside a longer string.
         */
        static public final String SHA256_CODE = "[0-9A-F]{64}";
        /**
         * The reference to TAG_VALID_CHARS, which is declared on the next line, compiles only
         * because it is qualified with RegExp. Both are constant expressions, so the value is
         * fixed at compile time. The result matches runs of characters outside the valid set, so
         * replacing them with an empty string turns "a-b c_d" into "abcd", with the underscore
         * removed as well.
         */
        static public final String TAG_INVALID_CHARS = "[^" + RegExp.TAG_VALID_CHARS + "]+";
        private static final String TAG_VALID_CHARS = "0-9a-zA-Z\u3041-\u30FE\u4E00-\u9FA5\uAC00-\uD7A3\uF900-\uFA2D\uFF66-\uFF9F";
        /**
         * Counterpart of LEADING_SPACES, anchored with $ at the end, so replacing the match with
         * an empty string strips trailing half-width, tab and full-width spaces. Applying both
         * trims both sides.
         */
        static public final String TRAILING_SPACES = "(\\s|\\t|　)+$";
        /**
         * The lookahead (?!_) rejects a leading underscore, and the character class holds no
         * underscore anywhere, so any string matching NATIVE_TAG fails here. For example "abc1"
         * matches, while "_abc", "a b" and "" do not.
         */
        static public final String USER_DEFINED_TAG = "^(?!_)[" + TAG_VALID_CHARS + "]+$";
        /**
         * Checks only the shape: four digits, then exactly two groups of a dash and one or two
         * digits. No range is checked, so "0000-99-99" matches, while a two-digit year or a third
         * dash group fails.
         */
        static public final String VALUE_PATTERN_DATE = "^[0-9]{4}(-[0-9]{1,2}){2}$";
        /**
         * No sign and no exponent. "12" and "12.5" match, but ".5", "12." and "-1" do not, because
         * a fraction needs digits on both sides of the dot.
         */
        static public final String VALUE_PATTERN_DECIMAL = "^[0-9]+(\\.[0-9]+)?$";
        /**
         * Only unsigned digit strings: "007" matches with its leading zeros, while "-1", "+1" and
         * "" do not. The pattern sets no length limit, so a matching string can still overflow int
         * or long when parsed.
         */
        static public final String VALUE_PATTERN_INTEGER = "^[0-9]+$";
        /**
         * Unanchored, so it finds every run of half-width, tab or full-width spaces anywhere in
         * the input. Replacing each run with one ASCII space turns "a  b" into "a b".
         */
        static public final String WHITE_SPACES = "(\\s|\\t|　)+"; // English/Chinese/Japanese
    }

    /**
     * Defines strings related to requests parameters
     */
    static public class RequestParam
    {
        /**
         * Names and values differ: ACCOUNT_ID is the parameter "id" and REQUEST_PARAM is the
         * parameter "data", so match requests against the value, not the constant name.
         */
        static public final String ACCOUNT_ID = "id";
        static public final String ACTIVATION_CODE = "code";
        static public final String CALLBACK = "callback";
        static public final String REQUEST_PARAM = "data";
    }

    /**
     * Defines Integer constants for Results.<br>
     */
    static public class Result
    {
        /**
         * FAIL is the only negative code, and the other codes overlap by value: FALSE, SUCCESS and
         * CANCELED are all 0, and TRUE and DONE are both 1. A returned int therefore does not show
         * which name was meant. A switch cannot list two equal names as separate cases, because
         * Java rejects duplicate case constants.
         */
        static public final int FAIL = -1;
        static public final int FALSE = 0;
        static public final int SUCCESS = 0;
        static public final int TRUE = 1;
        static public final int DONE = 1;
        static public final int CANCELED = 0;
    }

    /**
     * Defines strings related to all service URLs
     */
    static public class Service
    {
        /**
         * Each value is a relative path ending in .json. ServiceUrl holds the same paths with
         * {ext} in place of json: replacing {ext} with json in ServiceUrl.ACCOUNT_GET gives
         * "account/get.json", the value of ACCOUNT_GET here. Adding or renaming a path therefore
         * means changing both classes.
         */
        static public final String REDIS_JOINED = "redis/joined.json";
        static public final String REDIS_MEMBERS = "redis/members.json";
        static public final String REDIS_CONTACTS = "redis/contacts.json";
        static public final String REDIS_FOLLOWING = "redis/following.json";
        static public final String REDIS_FOLLOWERS = "redis/followers.json";
        // account.*
        static public final String ACCOUNT_GET = "account/get.json";
        static public final String ACCOUNT_REMOVE = "account/remove.json";
        static public final String ACCOUNT_RESET_PASSWORD = "account/reset_password.json";
        static public final String ACCOUNT_UPDATE = "account/update.json";
        static public final String ACTIVATE = "account/activate.json";
        static public final String ADD_ACCOUNT = "account/add.json";
        static public final String GET_ALL_PRINCIPALS_BY_USERNAMES = "account/get_all_principals_by_usernames.json";
        static public final String GET_PRINCIPAL_BY_USERNAME = "account/get_principal_by_username.json";
        static public final String IS_EMAIL_REGISTERED = "account/is_email_registered.json";
        static public final String IS_USERNAME_REGISTERED = "account/is_username_registered.json";
        static public final String HAS_USER_LOGGED_IN = "account/has_user_logged_in.json";
        static public final String LOGIN = "account/login.json";
        static public final String SEND_ACTIVATION_CODE = "account/send_activation_code.json";
        static public final String SIGNUP = "account/signup.json";

        /**
         * The only path under contacts/.
         */
        static public final String CONTACTS_GET_BY_NAME = "contacts/get_by_name.json";
        // family.*
        static public final String RELATIONSHIP_GET_BY_RELATED_PRINCIPAL_NAME = "relationship/get_by_related_principal_name.json";
        static public final String RELATIONSHIP_SEARCH_CONTACTS_TAGS = "relationship/search_contacts_tags.json";

        // logout.json
        static public final String LOGOUT = "principal/logout.json";

        // principal.*
        static public final String PRINCIPAL_ACTIVATE_BY_PRINCIPAL_ID = "principal/activate_by_principal_id.json";
        static public final String PRINCIPAL_ADD = "principal/add.json";
        static public final String PRINCIPAL_DELETE_BY_PRINCIPAL_ID = "principal/delete_by_principal_id.json";
        static public final String PRINCIPAL_GET_BY_EMAIL_ADDRESS = "principal/get_by_email_address.json";
        static public final String PRINCIPAL_GET_BY_NAME = "principal/get_by_name.json";
        static public final String PRINCIPAL_GET_BY_PRINCIPAL_ID = "principal/get_by_principal_id.json";
        static public final String PRINCIPAL_GET_NEARBY_PERSONS_INFO = "principal/get_nearby_persons_info.json";
        /**
         * GET_USER_PRINCIPAL and REFRESH_USER_PRINCIPAL lack the PRINCIPAL_ prefix of their
         * neighbours, yet their paths are also under principal/.
         */
        static public final String GET_USER_PRINCIPAL = "principal/get_user_principal.json";
        static public final String PRINCIPAL_HIERARCHY = "principal/hierarchy.json";
        static public final String PRINCIPAL_RECOVER_BY_PRINCIPAL_ID = "principal/recover_by_principal_id.json";
        static public final String PRINCIPAL_SEARCH = "principal/search.json";
        static public final String PRINCIPAL_UPDATE_BY_PRINCIPAL_ID = "principal/update_by_principal_id.json";
        static public final String PRINCIPAL_UPDATE_LOCATION = "principal/update_location.json";
        static public final String REFRESH_USER_PRINCIPAL = "principal/refresh_user_principal.json";

        // profile.*
        static public final String PROFILE_GET = "profile/get.json";
        static public final String PROFILE_SET = "profile/set.json";

        // privacy.*
        static public final String PRIVACY_GET_ACCESSIBILITIES = "privacy/get_accessibilities.json";
        /**
         * PRIVACY_GET_CONFIGURATION is "get_config" and PRIVACY_GET_CONFIGURATIONS is
         * "get_configs". The two names differ only by a trailing S, and the two paths only by a
         * trailing s.
         */
        static public final String PRIVACY_GET_CONFIGURATION = "privacy/get_config.json";
        static public final String PRIVACY_GET_CONFIGURATIONS = "privacy/get_configs.json";
        static public final String PRIVACY_IS_ACCESSIBLE = "privacy/is_accessible.json";
        static public final String PRIVACY_IS_VISIBLE = "privacy/is_visible.json";
        static public final String PRIVACY_SET_CONFIGURATION = "privacy/set_config.json";

        // relationship.*
        static public final String RELATIONSHIP_ADD = "relationship/add.json";
        static public final String RELATIONSHIP_CONFIRM = "relationship/confirm.json";
        /**
         * Constant name and path differ: DISSOLVE_FRIENDSHIP is "relationship/unfriend.json" and
         * MAKE_FRIENDS is "relationship/friend.json", so a search for the path text finds them
         * under other names.
         */
        static public final String RELATIONSHIP_DISSOLVE_FRIENDSHIP = "relationship/unfriend.json";
        static public final String RELATIONSHIP_DOES_CONTAIN_RELATIONSHIP = "relationship/does_contain_relationship.json";
        static public final String RELATIONSHIP_FOLLOW = "relationship/follow.json";
        static public final String RELATIONSHIP_GET_APPLYING_LIST = "relationship/get_applying_list.json";
        static public final String RELATIONSHIP_GET_BY_PRINCIPAL_ID = "relationship/get_by_principal_id.json";
        static public final String RELATIONSHIP_GET_BY_RELATED_PRINCIPAL_ID = "relationship/get_by_related_principal_id.json";
        static public final String RELATIONSHIP_COUNT_RELATED_PRINCIPALS = "relationship/count_related_principals.json";
        static public final String RELATIONSHIP_GET_TAGGED_TAGS = "relationship/get_tagged_tags.json";
        /**
         * The ServiceUrl constant for the same path is named RELATIONSHIP_GET_RELATION_TAGS. Both
         * lead to "relationship/get_relation_tags".
         */
        static public final String RELATIONSHIP_GET_RELATOIN_TAGS = "relationship/get_relation_tags.json";
        static public final String RELATIONSHIP_JOIN = "relationship/join.json";
        static public final String RELATIONSHIP_LEAVE = "relationship/leave.json";
        static public final String RELATIONSHIP_MAKE_FRIENDS = "relationship/friend.json";
        static public final String RELATIONSHIP_REFUSE = "relationship/refuse.json";
        static public final String RELATIONSHIP_REMOVE = "relationship/remove.json";
        /**
         * The administrator constants map to the shortened segments "retire_admin" and
         * "set_as_admin".
         */
        static public final String RELATIONSHIP_RETIRE_ADMINISTRATOR = "relationship/retire_admin.json";
        static public final String RELATIONSHIP_SET_AS_ADMINISTRATOR = "relationship/set_as_admin.json";
        static public final String RELATIONSHIP_SET_CONTACT_GROUP = "relationship/set_contact_group.json";
        static public final String RELATIONSHIP_REMOVE_CONTACT_GROUP = "relationship/remove_contact_group.json";
        static public final String RELATIONSHIP_UNFOLLOW = "relationship/unfollow.json";
        static public final String RELATIONSHIP_GET_CONTACTS_TAGS = "relationship/get_contacts_tags.json";
        static public final String RELATIONSHIP_GET_RELATIONSHIP_GROUPS = "relationship/get_relationship_groups.json";

        // configuration.*
        public static final String CONFIGURATION_GET = "config/get.json";
        /**
         * These paths use the prefix "config/", although their names start with CONFIGURATION_.
         */
        public static final String CONFIGURATION_SET = "config/set.json";
        public static final String CONFIGURATION_GET_ALL = "config/get_all.json";
        public static final String CONFIGURATION_GET_DEFAULT = "config/get_default.json";

    }

    /**
     * Defines service URL patterns whose extension is given by the {ext} placeholder.
     */
    static public class ServiceUrl
    {
        /**
         * The braces in "{ext}" are literal characters in the string. Once a caller replaces the
         * whole placeholder, with json for example, the result equals the Service constant of the
         * same name, here "account/get.json".
         */
        static public final String ACCOUNT_GET = "account/get.{ext}";
        static public final String ACCOUNT_REMOVE = "account/remove.{ext}";
        static public final String ACCOUNT_RESET_PASSWORD = "account/reset_password.{ext}";
        static public final String ACCOUNT_UPDATE = "account/update.{ext}";
        static public final String ACTIVATE = "account/activate.{ext}";
        static public final String ADD_ACCOUNT = "account/add.{ext}";
        static public final String GET_ALL_PRINCIPALS_BY_USERNAMES = "account/get_all_principals_by_usernames.{ext}";
        static public final String GET_PRINCIPAL_BY_USERNAME = "account/get_principal_by_username.{ext}";
        static public final String IS_EMAIL_REGISTERED = "account/is_email_registered.{ext}";
        static public final String IS_USERNAME_REGISTERED = "account/is_username_registered.{ext}";
        static public final String HAS_USER_LOGGED_IN = "account/has_user_logged_in.{ext}";
        static public final String LOGIN = "account/login.{ext}";
        static public final String SEND_ACTIVATION_CODE = "account/send_activation_code.{ext}";
        static public final String SIGNUP = "account/signup.{ext}";

        static public final String CONTACTS_GET_BY_NAME = "contacts/get_by_name.{ext}";
        // family.*
        static public final String RELATIONSHIP_GET_BY_RELATED_PRINCIPAL_NAME = "relationship/get_by_related_principal_name.{ext}";
        static public final String RELATIONSHIP_SEARCH_CONTACTS_TAGS = "relationship/search_contacts_tags.{ext}";

        // logout.json
        static public final String LOGOUT = "principal/logout.{ext}";

        // principal.*
        static public final String PRINCIPAL_ACTIVATE_BY_PRINCIPAL_ID = "principal/activate_by_principal_id.{ext}";
        static public final String PRINCIPAL_ADD = "principal/add.{ext}";
        static public final String PRINCIPAL_DELETE_BY_PRINCIPAL_ID = "principal/delete_by_principal_id.{ext}";
        static public final String PRINCIPAL_GET_BY_EMAIL_ADDRESS = "principal/get_by_email_address.{ext}";
        static public final String PRINCIPAL_GET_BY_NAME = "principal/get_by_name.{ext}";
        static public final String PRINCIPAL_GET_BY_PRINCIPAL_ID = "principal/get_by_principal_id.{ext}";
        static public final String PRINCIPAL_GET_NEARBY_PERSONS_INFO = "principal/get_nearby_persons_info.{ext}";
        static public final String GET_USER_PRINCIPAL = "principal/get_user_principal.{ext}";
        static public final String PRINCIPAL_HIERARCHY = "principal/hierarchy.{ext}";
        static public final String PRINCIPAL_RECOVER_BY_PRINCIPAL_ID = "principal/recover_by_principal_id.{ext}";
        static public final String PRINCIPAL_SEARCH = "principal/search.{ext}";
        static public final String PRINCIPAL_UPDATE_BY_PRINCIPAL_ID = "principal/update_by_principal_id.{ext}";
        static public final String PRINCIPAL_UPDATE_LOCATION = "principal/update_location.{ext}";
        static public final String REFRESH_USER_PRINCIPAL = "principal/refresh_user_principal.{ext}";

        // profile.*
        static public final String PROFILE_GET = "profile/get.{ext}";
        static public final String PROFILE_SET = "profile/set.{ext}";

        // privacy.*
        static public final String PRIVACY_GET_ACCESSIBILITIES = "privacy/get_accessibilities.{ext}";
        static public final String PRIVACY_GET_CONFIGURATION = "privacy/get_config.{ext}";
        static public final String PRIVACY_GET_CONFIGURATIONS = "privacy/get_configs.{ext}";
        static public final String PRIVACY_IS_ACCESSIBLE = "privacy/is_accessible.{ext}";
        static public final String PRIVACY_IS_VISIBLE = "privacy/is_visible.{ext}";
        static public final String PRIVACY_SET_CONFIGURATION = "privacy/set_config.{ext}";

        // relationship.*
        static public final String RELATIONSHIP_ADD = "relationship/add.{ext}";
        static public final String RELATIONSHIP_CONFIRM = "relationship/confirm.{ext}";
        /**
         * RELATIONSHIP_COUNT_RELATED_PRINCIPALS sits at a different position here than in Service,
         * so compare the two classes by name, not by order.
         */
        static public final String RELATIONSHIP_COUNT_RELATED_PRINCIPALS = "relationship/count_related_principals.{ext}";
        static public final String RELATIONSHIP_DISSOLVE_FRIENDSHIP = "relationship/unfriend.{ext}";
        static public final String RELATIONSHIP_DOES_CONTAIN_RELATIONSHIP = "relationship/does_contain_relationship.{ext}";
        static public final String RELATIONSHIP_FOLLOW = "relationship/follow.{ext}";
        static public final String RELATIONSHIP_GET_APPLYING_LIST = "relationship/get_applying_list.{ext}";
        static public final String RELATIONSHIP_GET_BY_PRINCIPAL_ID = "relationship/get_by_principal_id.{ext}";
        static public final String RELATIONSHIP_GET_BY_RELATED_PRINCIPAL_ID = "relationship/get_by_related_principal_id.{ext}";
        /**
         * Spelled RELATION here, while the Service constant for the same path is
         * RELATIONSHIP_GET_RELATOIN_TAGS.
         */
        static public final String RELATIONSHIP_GET_RELATION_TAGS = "relationship/get_relation_tags.{ext}";
        static public final String RELATIONSHIP_GET_TAGGED_TAGS = "relationship/get_tagged_tags.{ext}";
        static public final String RELATIONSHIP_JOIN = "relationship/join.{ext}";
        static public final String RELATIONSHIP_LEAVE = "relationship/leave.{ext}";
        static public final String RELATIONSHIP_MAKE_FRIENDS = "relationship/friend.{ext}";
        static public final String RELATIONSHIP_REFUSE = "relationship/refuse.{ext}";
        static public final String RELATIONSHIP_REMOVE = "relationship/remove.{ext}";
        static public final String RELATIONSHIP_RETIRE_ADMINISTRATOR = "relationship/retire_admin.{ext}";
        static public final String RELATIONSHIP_SET_AS_ADMINISTRATOR = "relationship/set_as_admin.{ext}";
        static public final String RELATIONSHIP_SET_CONTACT_GROUP = "relationship/set_contact_group.{ext}";
        static public final String RELATIONSHIP_REMOVE_CONTACT_GROUP = "relationship/remove_contact_group.{ext}";
        static public final String RELATIONSHIP_UNFOLLOW = "relationship/unfollow.{ext}";
        static public final String RELATIONSHIP_GET_CONTACTS_TAGS = "relationship/get_contacts_tags.{ext}";
        static public final String RELATIONSHIP_GET_RELATIONSHIP_GROUPS = "relationship/get_relationship_groups.{ext}";

        /**
         * These redis/ patterns match Service.REDIS_* but are listed after the relationship
         * entries here, not first.
         */
        static public final String REDIS_JOINED = "redis/joined.{ext}";
        static public final String REDIS_MEMBERS = "redis/members.{ext}";
        static public final String REDIS_CONTACTS = "redis/contacts.{ext}";
        static public final String REDIS_FOLLOWING = "redis/following.{ext}";
        static public final String REDIS_FOLLOWERS = "redis/followers.{ext}";
        // configuration.*
        public static final String CONFIGURATION_GET = "config/get.{ext}";
        public static final String CONFIGURATION_SET = "config/set.{ext}";
        public static final String CONFIGURATION_GET_ALL = "config/get_all.{ext}";
        public static final String CONFIGURATION_GET_DEFAULT = "config/get_default.{ext}";

    }

    /**
     * Defines Session keys.
     */
    static public class Session
    {
        /**
         * Each key has an underscore on both sides, e.g. "_user_model_". A stored value can be
         * read back only under this exact string.
         */
        static public final String PROCESSES_IN_PROGRESS = "_processes_in_progress_";
        static public final String USER_CONFIG = "_user_config_";
        static public final String USER_MODEL = "_user_model_";
    }

    /**
     * Defines tags related to all known "tag-types" for building relationship between one tag and others that share the same "tag-type".<br>
     */
    static public class Tag
    {
        // Native tag keys used by all other document definitions
        static public final String TAG_TYPE_ACTION = "_action";
        /**
         * Every value in Tag starts with an underscore, which NATIVE_TAG requires and
         * USER_DEFINED_TAG rejects, so a tag that passes USER_DEFINED_TAG can never equal one of
         * these.
         */
        static public final String TAG_TYPE_GENDER = "_gender";
        static public final String TAG_TYPE_LOCALE = "_locale";
        static public final String TAG_TYPE_STATUS = "_status";
        static public final String TAG_TYPE_NAMELIST = "_namelist";
        static public final String TAG_TYPE_PRINCIPAL_TYPE = "_principal_type";
        static public final String TAG_TYPE_PRIVACY_POLICY = "_privacy_policy";
        static public final String TAG_TYPE_PROFILE_FIELD = "_profile_field";
        static public final String TAG_TYPE_RELATION = "_relationship";

        // Tag account types
        static public final String TAG_ACCOUNT_TYPE_EMAIL = "_email";
        static public final String TAG_ACCOUNT_TYPE_MOBILE = "_mobile";
        static public final String TAG_ACCOUNT_TYPE_SHORTCUT = "_shortcut";

        // Data types of tag values
        static public final String DATA_TYPE_DATE = "_date";
        /**
         * DATA_TYPE_DATE, DATA_TYPE_DECIMAL and DATA_TYPE_INTEGER share their last word with
         * RegExp.VALUE_PATTERN_DATE, VALUE_PATTERN_DECIMAL and VALUE_PATTERN_INTEGER. RegExp has
         * no pattern for TEXT.
         */
        static public final String DATA_TYPE_DECIMAL = "_decimal";
        static public final String DATA_TYPE_INTEGER = "_integer";
        static public final String DATA_TYPE_TEXT = "_text";

        // Tag for genders
        static public final String GENDER_UNKNOWN = "_unknown";
        static public final String GENDER_MALE = "_male";
        static public final String GENDER_FEMALE = "_female";
        static public final String GENDER_NOT_VALID = "_not_valid";

        // Tags for actions
        static public final String PROFILE_CATEGORY_DEFAULT = "_default";
        /**
         * The privacy policy values take the form "_<object>.<operation>", with four objects
         * (entry, principal, profile, relationship) and four operations (create, delete, read,
         * update), giving 4 × 4 = 16 constants with a dot before the operation.
         */
        static public final String PRIVACY_POLICY_ENTRY_CREATE = "_entry.create";
        static public final String PRIVACY_POLICY_ENTRY_DELETE = "_entry.delete";
        static public final String PRIVACY_POLICY_ENTRY_READ = "_entry.read";
        static public final String PRIVACY_POLICY_ENTRY_UPDATE = "_entry.update";
        static public final String PRIVACY_POLICY_PRINCIPAL_CREATE = "_principal.create";
        static public final String PRIVACY_POLICY_PRINCIPAL_DELETE = "_principal.delete";
        static public final String PRIVACY_POLICY_PRINCIPAL_READ = "_principal.read";
        static public final String PRIVACY_POLICY_PRINCIPAL_UPDATE = "_principal.update";
        static public final String PRIVACY_POLICY_PROFILE_CREATE = "_profile.create";
        static public final String PRIVACY_POLICY_PROFILE_DELETE = "_profile.delete";
        static public final String PRIVACY_POLICY_PROFILE_READ = "_profile.read";
        static public final String PRIVACY_POLICY_PROFILE_UPDATE = "_profile.update";
        static public final String PRIVACY_POLICY_RELATIONSHIP_CREATE = "_relationship.create";
        static public final String PRIVACY_POLICY_RELATIONSHIP_DELETE = "_relationship.delete";
        static public final String PRIVACY_POLICY_RELATIONSHIP_READ = "_relationship.read";
        static public final String PRIVACY_POLICY_RELATIONSHIP_UPDATE = "_relationship.update";

        /**
         * The values are "_white" and "_black", shorter than the WHITELIST and BLACKLIST names.
         */
        static public final String NAMELIST_TYPE_WHITELIST = "_white";
        static public final String NAMELIST_TYPE_BLACKLIST = "_black";

        // Tags for principal status
        static public final String STATUS_NORMAL = "_normal";
        static public final String STATUS_INACTIVE = "_inactive";
        /**
         * The applying statuses use a dot, as in "_join.applying", the same separator the privacy
         * policy tags place between object and operation.
         */
        static public final String STATUS_LEAVE_APPLYING = "_leave.applying";
        static public final String STATUS_JOIN_APPLYING = "_join.applying";
        static public final String STATUS_FRIENDS_APPLYING = "_friends.applying";
        static public final String STATUS_DISABLED = "_disabled";
        static public final String STATUS_DELETED = "_deleted";

        // Tags for wired relations
        static public final String RELATION_FRIENDS = "_friends";
        /**
         * Without their leading underscore, "_following", "_followers", "_joined" and "_members"
         * are also the file names of the redis/ paths in Service and ServiceUrl.
         */
        static public final String RELATION_FOLLOWING = "_following";
        static public final String RELATION_FOLLOWERS = "_followers";
        static public final String RELATION_JOINED = "_joined";
        static public final String RELATION_MEMBERS = "_members";
        static public final String RELATION_VISITED = "_visited";
        static public final String RELATION_VISITORS = "_visitors";
        /**
         * The value is the shortened "_admin", unlike the full-word values of the other relations.
         */
        static public final String RELATION_ADMINISTRATORS = "_admin";

        // Tags for principal types
        static public final String PRINCIPAL_TYPE_ROOT = "_root";
        /**
         * These three share their names with ObjectId.ROOT, ObjectId.COMMUNITIES and
         * ObjectId.COMPANIES, but their values are tag strings, not identifiers.
         */
        static public final String PRINCIPAL_TYPE_COMMUNITIES = "_communities";
        static public final String PRINCIPAL_TYPE_COMPANIES = "_companies";
        /**
         * Singular and plural forms are distinct values: "_community" is not "_communities" and
         * "_company" is not "_companies", so a type check must use the exact form.
         */
        static public final String PRINCIPAL_TYPE_COMMUNITY = "_community";
        static public final String PRINCIPAL_TYPE_COMPANY = "_company";
        static public final String PRINCIPAL_TYPE_ORGANIZATION = "_organization";
        static public final String PRINCIPAL_TYPE_PERSON = "_person";
        static public final String PRINCIPAL_TYPE_GROUP = "_group";
        static public final String PRINCIPAL_TYPE_TEAM = "_team";
        static public final String PRINCIPAL_TYPE_GUEST = "_guest";
        static public final String PRINCIPAL_TYPE_DEVICE = "_device";
        static public final String PRINCIPAL_TYPE_SUPER = "_super";
        static public final String PRINCIPAL_TYPE_CONTACT = "_contact";

        static public final String AVATAR_TYPE_EXTERNAL = "_external";
        static public final String AVATAR_TYPE_INTERNAL = "_internal";

        static public final String USER_TYPE_EMPLOYEE = "_employee";
        static public final String USER_TYPE_ASSOCIATOR = "_associator";
    }

}
