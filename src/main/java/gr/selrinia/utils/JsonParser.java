package gr.selrinia.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class JsonParser
{
    private static final String TAG = JsonParser.class.getSimpleName();

    // Date/time format constants
    private static final String DATE_HOUR_FORMAT = "HH:mm:ss";
    private static final String DATE_YEAR_FORMAT = "yyyy-MM-dd";
    private static final String DATE_FULL_FORMAT = "yyyy-MM-dd HH:mm:ss";

    // Default GSON builder parameters
    private static JsonBooleanDeserializer sBooleanDeserializer = new JsonBooleanDeserializer();
    private static JsonStringDeserializer sStringDeserializer   = new JsonStringDeserializer();
    private static JsonDateSerializer     sDateSerializer       = new JsonDateSerializer();
    private static JsonDateDeserializer   sDateDeserializer     = new JsonDateDeserializer();

    private JsonParser() {
    }

    /**
     * Parses the content of a stream as a JSON object
     *
     * @param inputStream The input stream, that has the JSON object
     * @param jsonType The type of the JSON object
     * @param <T> The return type should match the passed jsonType argument
     * @return The parsed JSON object
     */
    @Nullable
    public static <T> T parse(final InputStream inputStream, final Type jsonType)
    {
        // Attempt to open a UTF-8 reader over the stream
        InputStreamReader reader = null;

        try {
            if (inputStream == null) {
                throw new NullPointerException("Argument [inputStream] cannot be NULL.");
            }
            reader = new InputStreamReader(inputStream, "UTF-8");
        }
        catch (Exception error) {
            // Could not open the stream; return
            return null;
        }

        return parse(reader, jsonType);
    }

    /**
     * @return The default GSON object, configured
     * according to the application needs
     */
    public static Gson getGson() {
        return getGson(false);
    }

    /**
     * @param pretty Whether the JSON is pretty
     * @return The default GSON object, configured
     * according to the application needs
     */
    public static Gson getGson(boolean pretty)
    {
        /*
         * The escaping is disabled, so that characters
         * like (<, >, /) are not transformed.
         */
        GsonBuilder gsonBuilder = new GsonBuilder()
            .disableHtmlEscaping()
            .registerTypeAdapter(Boolean.class, sBooleanDeserializer)
            .registerTypeAdapter(Date.class, sDateSerializer)
            .registerTypeAdapter(Date.class, sDateDeserializer)
            .registerTypeAdapter(String.class, sStringDeserializer);
        // Check if additional settings should be applied
        if (pretty) {
            gsonBuilder.setPrettyPrinting();
        }
        return gsonBuilder.create();
    }

    /**
     * Parses the content of a reader as a JSON object
     *
     * @param inputStreamReader The input reader, that has the JSON object
     * @param jsonType The type of the JSON object
     * @param <T> The return type should match the passed jsonType argument
     * @return The parsed JSON object
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> T parse(final InputStreamReader inputStreamReader, final Type jsonType)
    {
        // Null input gives null instead of throwing.
        if (inputStreamReader == null) {
            return null;
        }

        // Get the GSON object and generate the deserialized object
        try {
            // Malformed JSON and read errors give null; other runtime exceptions, including those
            // from the custom adapters, propagate.
            return getGson().fromJson(new JsonReader(inputStreamReader), jsonType);
        }
        catch (JsonSyntaxException | JsonIOException error) {
            return null;
        }
    }

    /**
     * @param jsonString The string that should be parsed as JSON
     * @param jsonType The type of the JSON object
     * @param <T> The return type should match the passed jsonType argument
     * @return The parsed JSON object
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> T parse(final String jsonString, final Type jsonType)
    {
        // A null string or a null type both give null.
        if (jsonString == null) {
            return null;
        }
        if (jsonType == null) {
            return null;
        }
        try {
            return getGson().fromJson(jsonString, jsonType);
        }
        catch (JsonSyntaxException | JsonIOException error) {
            return null;
        }
    }

    /**
     * @param jsonObject The object that is to be serialized
     * @return The serialized JSON object as a string
     */
    @Nullable
    public static String toJson(final Object jsonObject) {
        return toJson(jsonObject, false);
    }

    /**
     * Expects a JSON object. Empty input or a parse failure returns an empty string, never null.
     */
    @NonNull
    public static String toPrettyJson(final String jsonString)
    {
        if (TextUtils.isEmpty(jsonString)) {
            return "";
        }

        com.google.gson.JsonParser jsonParser = new com.google.gson.JsonParser();
        try {
            final JsonObject json = jsonParser.parse(jsonString).getAsJsonObject();
            return toJson(json, true);
        }
        catch (JsonParseException error) {
            return "";
        }
    }

    /**
     * @param jsonObject The object that is to be serialized
     * @param pretty Whether the JSON is pretty
     * @return The serialized JSON object as a string
     */
    @Nullable
    public static String toJson(@NonNull final Object jsonObject, boolean pretty)
    {
        // A null object throws even though the method may return null; null is returned only on a
        // JsonIOException.
        if (jsonObject == null) {
            throw new NullPointerException("Argument [jsonObject] cannot be NULL.");
        }
        try {
            return getGson(pretty).toJson(jsonObject);
        }
        catch (JsonIOException error) {
            return null;
        }
    }

    /**
     * This class will take care of extracting the correct date format
     */
    public static class JsonDateDeserializer
        implements com.google.gson.JsonDeserializer<Date>
    {
        @Override
        public Date deserialize(
            com.google.gson.JsonElement json, Type typeOfT, final JsonDeserializationContext context) throws JsonParseException
        {
            if (json == null) {
                return null;
            }
            final String textValue = json.getAsString();
            // Order matters. The date-only pattern would also accept the beginning of full
            // date-time text and drop the time, so the full pattern is tried first.
            final Date fullDate = parse(DATE_FULL_FORMAT, textValue);
            if (fullDate != null) {
                return fullDate;
            }

            final Date yearDate = parse(DATE_YEAR_FORMAT, textValue);
            if (yearDate != null) {
                return yearDate;
            }

            // A time-only value lands on the epoch day, because SimpleDateFormat fills the missing
            // date fields from the epoch.
            final Date hourDate = parse(DATE_HOUR_FORMAT, textValue);
            if (hourDate != null) {
                return hourDate;
            }

            // Unrecognised text becomes null instead of a parse error.
            return null;
        }

        /**
         * Null or empty text gives null without calling the formatter.
         */
        private Date parse(final String pattern, final String textToParse)
        {
            if (TextUtils.isEmpty(textToParse)) {
                return null;
            }

            try {
                final DateFormat dateFormat = getDateFormat(pattern);
                return dateFormat.parse(textToParse);
            }
            catch (ParseException error) {
                return null;
            }
        }

        /**
         * A new formatter per call, because SimpleDateFormat is not safe to share between threads.
         */
        private DateFormat getDateFormat(final String pattern) {
            DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            return dateFormat;
        }
    }

    /**
     * This class will take care of formatting all the dates to UTC
     */
    public static class JsonDateSerializer
        implements com.google.gson.JsonSerializer<Date>
    {
        @Override
        public com.google.gson.JsonElement serialize(Date date, Type typeOfT, JsonSerializationContext context)
        {
            if (date == null) {
                // A null date maps to a null element.
                return null;
            }
            final DateFormat dateFormat = getDateFormat(DATE_FULL_FORMAT);
            final String json = dateFormat.format(date);
            return new com.google.gson.JsonPrimitive(json);
        }

        private DateFormat getDateFormat(String pattern) {
            DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            return dateFormat;
        }
    }

    /**
     * Trims leading and trailing whitespace from every String value, so whitespace-only text
     * becomes "".
     */
    public static class JsonStringDeserializer
        implements com.google.gson.JsonDeserializer<String>
    {
        @Override
        public String deserialize(
            com.google.gson.JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException
        {
            if (json == null) {
                return null;
            }

            final String data = json.getAsString();

            // Check if it is necessary to remove the leading/trailing spaces
            if (data != null) {
                return data.trim();
            }
            else {
                return data;
            }
        }
    }

    /**
     * Only the number 1 maps to true; 0 and every other number map to false. A JSON true or false
     * keeps its value.
     */
    public static class JsonBooleanDeserializer
        implements com.google.gson.JsonDeserializer<Boolean>
    {
        @Override
        public Boolean deserialize(
            com.google.gson.JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException
        {
            if (json == null) {
                return null;
            }
            if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()) {
                return json.getAsBoolean();
            }
            return json.getAsInt() == 1;
        }
    }
}
