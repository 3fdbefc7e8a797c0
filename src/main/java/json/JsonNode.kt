package json

import org.json.JSONObject

class JsonNode {
    private val json = JSONObject()

    fun addString(key: String, value: String?) {
        json.put(key, value ?: JSONObject.NULL)
    }

    fun addNumber(key: String, value: Number) {
        json.put(key, value)
    }

    fun addNode(key: String, node: JsonNode) {
        json.put(key, node.json)
    }

    override fun toString(): String = json.toString()
}
