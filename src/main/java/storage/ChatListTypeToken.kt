package storage

import com.google.gson.reflect.TypeToken
import model.ChatEntry

/** The Gson type of the saved wp chat list ("saved_chat_list"). */
class ChatListTypeToken : TypeToken<ArrayList<ChatEntry>>()
