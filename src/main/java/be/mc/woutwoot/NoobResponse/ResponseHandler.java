package be.mc.woutwoot.NoobResponse;

import java.util.Iterator;

// make sure responses can be added, removed, saved and retrieved.
public class ResponseHandler {
	
	// Reference to the main plugin class.
	private static NoobResponse plugin;
	
	public ResponseHandler(NoobResponse instance) {
		// Initalize the plugin
		plugin = instance;
	}
	// Function to add a response on the fly.
	public boolean addResponse(String response) {
		// The new entry only reaches disk when onDisable saves the list.
		plugin.messages.add(response);
		return true;
	}
	// This function gets the correct response for a message.
	public String getResponse(String message) {
		if(plugin==null) {
			System.out.println("ERROR: Plugin is null");
			return null;
		}
		if(plugin.messages==null) {
			System.out.println("ERROR: No messages loaded");
			return null;
		}
		// Search through all responses.
		for(String s : plugin.messages) {
				// Split the text into phrases and response
			String p[] = s.split(":", 2);
			// An entry with no colon has no response.
			if(p.length < 2)
				continue;
			// Entries have the form "phrase:response", and all the text after the first colon is
			// returned. Entries are tried in list order and the first match wins.
			// For example, "hi,there:Hello" replies "Hello" only when both "hi" and "there" occur.
			int matchcount = 0;
				// If the phrase contains a comma, every listed word has to be found in the message.
			if(p[0].contains(",")) {
				String[] words = p[0].split(",");
				// Loop through all words and perform checks
				for(String word : words) {
					try {
						// Comma phrases are matched as lower-cased words against the formatted
						// message.
						if(Tools.FullFormat(message).contains(word.toLowerCase()))
							matchcount++;
					} catch (Exception e) {
						plugin.log.warning("One of the responses has an error. Please reset configuration or check settings.");
						return null;
					}
				}
				// Compare with split count (if all words matched, return message, else ignore and go to next phrase)
				if(words.length<=matchcount) {
					// Return the response before we break free.
					return p[1];
				}
			} else {
				 // A plain contains on the raw message, so a single phrase matches
				 // case-sensitively.
				 if (message.contains(s.split(":")[0])) {
					return p[1];
				}				
			}
		}
		return null;
	}
	// Removes the first response that starts with the given text.
	public boolean removeResponse(String find) {
		Iterator<String> iterator = plugin.messages.iterator();
		// Check for each value in the list.
		while (iterator.hasNext()) {
			String s = iterator.next();
			// If the value starts with the find pattern, remove it.
			if(s.startsWith(find)) {
				// Returning right after the removal keeps the iterator from advancing over the
				// changed list. Removal is by value, so the first equal entry is dropped.
				plugin.messages.remove(s);
				return true;
			}
		}
		return false;
	}
}
