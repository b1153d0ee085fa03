/*
 * Answers a player's question from a question config by walking nested config sections keyed on
 * words found in the question, then sends the reply with color codes and placeholders filled in.
 * main picks a branch by the leading question word, strips that word, and loops. Each pass reads
 * the direct keys of the current section and either descends into a matched key that holds a
 * section or sends the longest matched string answer. When nothing matches, the words run out or a
 * nested section is missing, it sends that word's "_backup" text and bumps a counter for the
 * question in the need-to-teach config, saving and then reloading it. Most replies pass through
 * formatter, which swaps ps_ tokens for date, player, world and server values.
 */
package me.torsatec.ProjectStan.Question;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.torsatec.ProjectStan.MehParser;
import me.torsatec.ProjectStan.main;
import me.torsatec.optionalPlaceholderAPI.optionalPlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * Holds no instance state; everything main reads comes from the static Main object. main takes the
 * player p who gets the reply, m as the text to match, and originalM as the key under which
 * unanswered questions are counted. Matching uses startsWith and contains, which are
 * case-sensitive, so a question only matches keys written in the same case as m.
 */
public class CopyOfQuestionHandler {
	/**
	 * Shared by every instance and read on every call for the configs, the prefix, the PAPI flag
	 * and makeColors, so it has to be assigned before main runs.
	 */
	public static main Main; 
	
	//First condition in questions is the "startsWith". Your word
	//Second condition, for most should only be a substring or replace. Because it's your question that made it reach this far.
		
		@SuppressWarnings("deprecation")
	public void main(Player p, String m, String originalM) {
			
			// The branches are else-ifs, so only the first matching question word runs, and break
			// only leaves that branch's while loop. substring(4) drops "who" plus one separator
			// character; for "who" alone m becomes empty.
			if(m.startsWith("who")) {
				m = m.substring(Math.min(4, m.length()));
				// args only bounds how deep the walk may go, one level per word. split never
				// returns an empty array here, so a bare "who" still gives one element, the empty
				// string, and allows one pass; "is the owner" gives three.
				String[] args = m.split(" ");	
				// On the first pass this names the top-level section; after a section key matches,
				// it holds that key, and the next pass descends into it.
				String listPath = "who";
				String msg = "";
				boolean reachedAString = false;
				// null marks the first pass, so the if below reads from the root of the question
				// config rather than from a nested section.
				ConfigurationSection entries = null;
				int argNumber = 0;
				while(!reachedAString) {
					
					
					if(entries==null) {
						// Reads the top-level "who" section of the question config.
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}
					else {
						// Descends one level, into the child of the current section named by the
						// key matched on the previous pass.
						entries = entries.getConfigurationSection(listPath);
						
						//Reached Deep End of the PreConfigured Answers
						
						if(entries==null) {
							reachedAString = true;
							// The nested lookup came back empty, so the question gets the general
							// "who_backup" reply. Colors go on before PlaceholderAPI here, the
							// reverse of the order used when a real answer is found.
							msg = Main.makeColors(Main.getQuestionConfig().getString("who_backup"));
							if(Main.PAPI) {
								msg = optionalPlaceholderAPI.fix(p, msg);
							}
							//Actually Sending the Message!
							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
								// When broadcasting from this branch, the text goes out without
								// passing through formatter, so any ps_ tokens stay as written.
								Bukkit.broadcastMessage(Main.prefix+msg);
							} else {	
								// formatter runs only on this side; the setting checked again just
								// below was already false here, so the reply reaches p alone.
								msg = formatter(p,msg);
								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
									Bukkit.broadcastMessage(Main.prefix + msg);
								}else {
									p.sendMessage(Main.prefix + msg);
								}
							}
							//Misc
							if(!Main.getNeedToTeachConfig().contains(originalM)) {
								// The first time this exact question text goes unanswered it is
								// stored with count 1. originalM is the key rather than m, since m
								// has had the question word and any matched keys cut out.
								Main.getNeedToTeachConfig().set(originalM, 1);
							} else {
								// Later misses add one, so a question already missed twice reads 3
								// after this line.
								Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
							}
							// The save is called before the reload, so the new count is written
							// before the config is read back.
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							// This leaves only the while loop; the later question-word checks
							// are else-ifs and do not run.
							break;
						}
					}
					// Depth guard: argNumber counts the descents made so far. With m = "steve",
					// args has one element, so pass 0 goes on (1 > 1 is false); after one descent
					// argNumber is 1 and 2 > 1 sends the backup instead.
					if(argNumber+1 > args.length) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("who_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						// Unlike the deep-end case above, this fallback formats before choosing
						// between broadcast and private send, so both paths get the ps_ tokens
						// replaced.
						msg = formatter(p,msg);
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}

						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						// As with every fallback, this leaves the while loop, and the else-if
						// chain means no other question word is tried.
						break;
					}

					// Rebuilt each pass: the string answers whose keys appear in m at this level,
					// and the text for each, used below to pick one.
					List<String> applicableWords = new ArrayList<String>();
					Map<String, String> wordMessageMap = new HashMap<String,String>();
					
					
					// somethingMatched records whether any key at this level appears in m;
					// stringHadMemorySection records whether one of those keys is itself a section
					// to descend into.
					boolean somethingMatched = false;
					boolean stringHadMemorySection = false;
					
					// getKeys(false) lists only the direct children of this section, so deeper
					// keys are reached only by descending.
					for(String s : entries.getKeys(false)) {
						// A plain substring test, not a word test: key "own" matches "is the
						// owner", and key "he" matches inside "the".
						if(m.contains(s)) {
							somethingMatched = true;
							// For a key that holds a nested section, getString gives the section's
							// text form rather than an answer, and that text is what the next
							// check looks for.
							msg = entries.getString(s); 
							// Any value whose text contains "MemorySection" is taken as a section,
							// including a plain answer that happens to contain that word.
							if(msg.contains("MemorySection")) {
								// replace drops every occurrence of the key from m, so deeper
								// levels do not match the same text again: "is the owner" with
								// section key "owner" leaves "is the ". If several section keys
								// match, the last one in key order sets listPath.
								m = m.replace(s, "");
								listPath = s;
								stringHadMemorySection = true;
								//Not a string
							}
							else {
								// Plain strings become candidates; the map keeps each key's answer
								// text for the lookup after the longest key is chosen.
								applicableWords.add(s);
								wordMessageMap.put(s, msg);
							}
						}
					}
					// No key at this level appears in m, which also covers a section with no keys,
					// so the backup reply is sent and the question is counted.
					if(!somethingMatched) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("who_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						msg = formatter(p,msg);
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}
						
						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						break;
					}
					// Runs only when no section key matched. If one did, the string candidates at
					// this level are dropped and the loop descends instead, so a nested answer
					// wins over a string answer at the same level.
					if(!stringHadMemorySection) {
						// Starting from the empty string, the longest candidate key wins, and the
						// strict > keeps the earlier key on a tie. With candidates "owner" and
						// "own", "owner" (5 letters) is picked.
						String theword = "";
						for(String s : applicableWords) {
							if(s.length()>theword.length()) {
								theword = s;
							}
						}
						
						//Found a real word to send
						reachedAString = true;
						// theword is a key in the map here: somethingMatched with no section match
						// means at least one string candidate was added.
						msg = wordMessageMap.get(theword);
						
				        // For a found answer the order is placeholders first, then colors, then
				        // formatter.
				        if (Main.PAPI) {
				          msg = optionalPlaceholderAPI.fix(p, msg);
				        }
				        msg = Main.makeColors(msg);
				        msg = formatter(p, msg);
						
						
						// A found answer does not touch the need-to-teach counter; only the
						// fallbacks do.
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix+msg);
						}else {
							p.sendMessage(Main.prefix+msg);
						}
						
						break;
					}
					// Reached only after descending into a section; the next pass checks this
					// count against the word total before reading keys.
					argNumber++;
					
				}
			}
			else if(m.startsWith("where")) {
				// Skips "where" plus one separator, so "where is spawn" leaves "is spawn". The
				// walk and its fallbacks follow the "who" branch, with "where_backup" as the
				// fallback reply.
				m = m.substring(Math.min(6, m.length()));
				String[] args = m.split(" ");	
				String listPath = "where";
				String msg = "";
				boolean reachedAString = false;
				ConfigurationSection entries = null;
				int argNumber = 0;
				while(!reachedAString) {
					
					
					if(entries==null) {
						// Top-level "where" section; nested keys below it are reached by the same
						// descent as in "who".
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}
					else {
						entries = entries.getConfigurationSection(listPath);
						
						//Reached Deep End of the PreConfigured Answers
						
						if(entries==null) {
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString("where_backup"));
							if(Main.PAPI) {
								msg = optionalPlaceholderAPI.fix(p, msg);
							}
							//Actually Sending the Message!
							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
								Bukkit.broadcastMessage(Main.prefix+msg);
							} else {	
								msg = formatter(p,msg);
								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
									Bukkit.broadcastMessage(Main.prefix + msg);
								}else {
									p.sendMessage(Main.prefix + msg);
								}
							}
							//Misc
							if(!Main.getNeedToTeachConfig().contains(originalM)) {
								Main.getNeedToTeachConfig().set(originalM, 1);
							} else {
								Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
							}
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							break;
						}
					}
					// With "is spawn" there are two words, so at most two levels are walked before
					// this guard sends "where_backup".
					if(argNumber+1 > args.length) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("where_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						msg = formatter(p,msg);
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}

						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						break;
					}

					List<String> applicableWords = new ArrayList<String>();
					Map<String, String> wordMessageMap = new HashMap<String,String>();
					
					
					boolean somethingMatched = false;
					boolean stringHadMemorySection = false;
					
					// The same substring matching as in "who": key "spawn" also matches
					// "spawnpoint".
					for(String s : entries.getKeys(false)) {
						if(m.contains(s)) {
							somethingMatched = true;
							msg = entries.getString(s); 
							if(msg.contains("MemorySection")) {
								m = m.replace(s, "");
								listPath = s;
								stringHadMemorySection = true;
								//Not a string
							}
							else {
								applicableWords.add(s);
								wordMessageMap.put(s, msg);
							}
						}
					}
					if(!somethingMatched) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("where_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						msg = formatter(p,msg);
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}
						
						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						break;
					}
					// As in "who", a string answer is used only if no key at this level led to a
					// deeper section.
					if(!stringHadMemorySection) {
						String theword = "";
						for(String s : applicableWords) {
							if(s.length()>theword.length()) {
								theword = s;
							}
						}
						
						//Found a real word to send
						reachedAString = true;
						msg = wordMessageMap.get(theword);
						
				        if (Main.PAPI) {
				          msg = optionalPlaceholderAPI.fix(p, msg);
				        }
				        msg = Main.makeColors(msg);
				        msg = formatter(p, msg);
						
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix+msg);
						}else {
							p.sendMessage(Main.prefix+msg);
						}
						break;
					}
					argNumber++;
					
				}
			}
			else if(m.startsWith("when")) {
				// Five characters, "when" plus one separator, so "when is the event" becomes "is
				// the event".
				m = m.substring(Math.min(5, m.length()));
				String[] args = m.split(" ");	
				String listPath = "when";
				String msg = "";
				boolean reachedAString = false;
				ConfigurationSection entries = null;
				int argNumber = 0;
				while(!reachedAString) {
					
					
					if(entries==null) {
						// Top-level "when" section; the fallback reply is "when_backup".
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}
					else {
						entries = entries.getConfigurationSection(listPath);
						
						//Reached Deep End of the PreConfigured Answers
						
						if(entries==null) {
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString("when_backup"));
							if(Main.PAPI) {
								msg = optionalPlaceholderAPI.fix(p, msg);
							}
							//Actually Sending the Message!
							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
								Bukkit.broadcastMessage(Main.prefix+msg);
							} else {	
								msg = formatter(p,msg);
								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
									Bukkit.broadcastMessage(Main.prefix + msg);
								}else {
									p.sendMessage(Main.prefix + msg);
								}
							}
							//Misc
							if(!Main.getNeedToTeachConfig().contains(originalM)) {
								Main.getNeedToTeachConfig().set(originalM, 1);
							} else {
								Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
							}
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							break;
						}
					}
					// Three words in "is the event" allow up to three passes, one per descent,
					// before the backup reply.
					if(argNumber+1 > args.length) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("when_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						msg = formatter(p,msg);
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}

						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						break;
					}

					List<String> applicableWords = new ArrayList<String>();
					Map<String, String> wordMessageMap = new HashMap<String,String>();
					
					
					boolean somethingMatched = false;
					boolean stringHadMemorySection = false;
					
					// Each direct key of the current "when" level is tested as a substring of what
					// remains of m.
					for(String s : entries.getKeys(false)) {
						if(m.contains(s)) {
							somethingMatched = true;
							msg = entries.getString(s); 
							if(msg.contains("MemorySection")) {
								m = m.replace(s, "");
								listPath = s;
								stringHadMemorySection = true;
								//Not a string
							}
							else {
								applicableWords.add(s);
								wordMessageMap.put(s, msg);
							}
						}
					}
					if(!somethingMatched) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("when_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						msg = formatter(p,msg);
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}
						
						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						break;
					}
					// Picks the longest matching string key when no section key matched at this
					// level.
					if(!stringHadMemorySection) {
						String theword = "";
						for(String s : applicableWords) {
							if(s.length()>theword.length()) {
								theword = s;
							}
						}
						
						//Found a real word to send
						reachedAString = true;
						msg = wordMessageMap.get(theword);
						
				        if (Main.PAPI) {
				          msg = optionalPlaceholderAPI.fix(p, msg);
				        }
				        msg = Main.makeColors(msg);
				        msg = formatter(p, msg);
						
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix+msg);
						}else {
							p.sendMessage(Main.prefix+msg);
						}
						break;
					}
					argNumber++;
					
				}
			}
			else if(m.startsWith("why")) {
				// Four characters, "why" plus one separator: "why is it night" leaves "is it
				// night".
				m = m.substring(Math.min(4, m.length()));
				String[] args = m.split(" ");	
				String listPath = "why";
				String msg = "";
				boolean reachedAString = false;
				ConfigurationSection entries = null;
				int argNumber = 0;
				while(!reachedAString) {
					
					
					if(entries==null) {
						// Top-level "why" section; the fallback reply is "why_backup".
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}
					else {
						entries = entries.getConfigurationSection(listPath);
						
						//Reached Deep End of the PreConfigured Answers
						
						if(entries==null) {
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString("why_backup"));
							if(Main.PAPI) {
								msg = optionalPlaceholderAPI.fix(p, msg);
							}
							//Actually Sending the Message!
							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
								Bukkit.broadcastMessage(Main.prefix+msg);
							} else {	
								msg = formatter(p,msg);
								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
									Bukkit.broadcastMessage(Main.prefix + msg);
								}else {
									p.sendMessage(Main.prefix + msg);
								}
							}
							//Misc
							if(!Main.getNeedToTeachConfig().contains(originalM)) {
								Main.getNeedToTeachConfig().set(originalM, 1);
							} else {
								Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
							}
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							break;
						}
					}
					if(argNumber+1 > args.length) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("why_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						msg = formatter(p,msg);
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}

						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						break;
					}

					List<String> applicableWords = new ArrayList<String>();
					Map<String, String> wordMessageMap = new HashMap<String,String>();
					
					
					boolean somethingMatched = false;
					boolean stringHadMemorySection = false;
					
					// Same substring matching and descent as the other branches, against the
					// current level of "why".
					for(String s : entries.getKeys(false)) {
						if(m.contains(s)) {
							somethingMatched = true;
							msg = entries.getString(s); 
							if(msg.contains("MemorySection")) {
								m = m.replace(s, "");
								listPath = s;
								stringHadMemorySection = true;
								//Not a string
							}
							else {
								applicableWords.add(s);
								wordMessageMap.put(s, msg);
							}
						}
					}
					if(!somethingMatched) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("why_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						msg = formatter(p,msg);
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}
						
						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						break;
					}
					// With no section match, the longest string key's answer is sent and the
					// counter is left alone.
					if(!stringHadMemorySection) {
						String theword = "";
						for(String s : applicableWords) {
							if(s.length()>theword.length()) {
								theword = s;
							}
						}
						
						//Found a real word to send
						reachedAString = true;
						msg = wordMessageMap.get(theword);
						
				        if (Main.PAPI) {
				          msg = optionalPlaceholderAPI.fix(p, msg);
				        }
				        msg = Main.makeColors(msg);
				        msg = formatter(p, msg);
						
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix+msg);
						}else {
							p.sendMessage(Main.prefix+msg);
						}
						break;
					}
					argNumber++;
					
				}
			}
			else if(m.startsWith("what")) {
				// Five characters, "what" plus one separator: "what is math:2+3" leaves "is
				// math:2+3".
				m = m.substring(Math.min(5, m.length()));
				// Math shortcut, checked before the config walk.
				if(m.startsWith("is")) {
					// replace removes every "is " in m, not only the leading one. Both "math:" and
					// "Math:" pass this test.
					if(m.replace("is ", "").startsWith("math:")||m.replace("is ", "").startsWith("Math:")) {
						m = m.replace("is ", "");
						// Only the lower-case form passes this inner check; with "Math:" the code
						// falls through to the normal lookup, with every "is " already removed
						// from m.
						if(m.startsWith("math:")) {
							// Continuing the example, m is "math:2+3" at this point and becomes
							// "2+3".
							m = m.replace("math:","");
							// MehParser evaluates the remaining text, and the result is passed to
							// MehParser.round with 2.
							double answer = MehParser.eval(m);
							answer = MehParser.round(answer, 2);
							// The number goes only to p, without formatter, placeholders or a
							// counter update, and return skips the question walk.
							p.sendMessage(Main.prefix+answer);
							return;
						}
					}
				}
				// If the shortcut did not return, the walk runs on m as it stands now, which may
				// already have lost its "is " pieces.
				String[] args = m.split(" ");	
				String listPath = "what";
				String msg = "";
				boolean reachedAString = false;
				ConfigurationSection entries = null;
				int argNumber = 0;
				while(!reachedAString) {
					
					
					if(entries==null) {
						// Top-level "what" section; the fallback reply is "what_backup".
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}
					else {
						entries = entries.getConfigurationSection(listPath);
						
						//Reached Deep End of the PreConfigured Answers
						
						if(entries==null) {
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString("what_backup"));
							if(Main.PAPI) {
								msg = optionalPlaceholderAPI.fix(p, msg);
							}
							//Actually Sending the Message!
							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
								Bukkit.broadcastMessage(Main.prefix+msg);
							} else {	
								msg = formatter(p,msg);
								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
									Bukkit.broadcastMessage(Main.prefix + msg);
								}else {
									p.sendMessage(Main.prefix + msg);
								}
							}
							//Misc
							if(!Main.getNeedToTeachConfig().contains(originalM)) {
								Main.getNeedToTeachConfig().set(originalM, 1);
							} else {
								Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
							}
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							break;
						}
					}
					if(argNumber+1 > args.length) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("what_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						msg = formatter(p,msg);
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}

						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						break;
					}

					List<String> applicableWords = new ArrayList<String>();
					Map<String, String> wordMessageMap = new HashMap<String,String>();
					
					
					boolean somethingMatched = false;
					boolean stringHadMemorySection = false;
					
					// Unlike most branches, "what" tests each key against the individual words of
					// m rather than against the whole string, though a key can still sit inside a
					// longer word.
					for(String s : entries.getKeys(false)) {
						// notFound lets a key count once even when several words contain it, so it
						// is not added or descended into twice in one pass.
						boolean notFound = true;
						// m is split afresh for each key, so after a section key is cut from m,
						// later keys in the same pass are tested against the shortened text.
						for(String wordOrder : m.split(" ")) {
							// Example: for "is the owner", key "own" is found in the word "owner",
							// while a key such as "the owner" never matches, because no single
							// word contains a space.
							if(wordOrder.contains(s)&&notFound) {
								
								notFound = false;
								somethingMatched = true;
								msg = entries.getString(s); 
								if(msg.contains("MemorySection")) {
									m = m.replace(s, "");
									listPath = s;
									stringHadMemorySection = true;
									//Not a string
								}
								else {
									applicableWords.add(s);
									wordMessageMap.put(s, msg);
								}
							}					
						}
					}
					if(!somethingMatched) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("what_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						msg = formatter(p,msg);
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}
						
						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						break;
					}
					// As elsewhere, string answers count only when no section key matched at this
					// level.
					if(!stringHadMemorySection) {
						String theword = "";
						for(String s : applicableWords) {
							if(s.length()>theword.length()) {
								theword = s;
							}
						}
						
						//Found a real word to send
						reachedAString = true;
						msg = wordMessageMap.get(theword);
						
				        if (Main.PAPI) {
				          msg = optionalPlaceholderAPI.fix(p, msg);
				        }
				        msg = Main.makeColors(msg);
				        msg = formatter(p, msg);
						
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix+msg);
						}else {
							p.sendMessage(Main.prefix+msg);
						}
						break;
					}
					argNumber++;
					
				}
			}
			else if(m.startsWith("which")) {
				// Six characters, "which" plus one separator: "which is best" leaves "is best".
				m = m.substring(Math.min(6, m.length()));
				String[] args = m.split(" ");	
				String listPath = "which";
				String msg = "";
				boolean reachedAString = false;
				ConfigurationSection entries = null;
				int argNumber = 0;
				while(!reachedAString) {
					
					
					if(entries==null) {
						// Top-level "which" section; the fallback reply is "which_backup".
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}
					else {
						entries = entries.getConfigurationSection(listPath);
						
						//Reached Deep End of the PreConfigured Answers
						
						if(entries==null) {
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString("which_backup"));
							if(Main.PAPI) {
								msg = optionalPlaceholderAPI.fix(p, msg);
							}
							//Actually Sending the Message!
							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
								Bukkit.broadcastMessage(Main.prefix+msg);
							} else {	
								msg = formatter(p,msg);
								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
									Bukkit.broadcastMessage(Main.prefix + msg);
								}else {
									p.sendMessage(Main.prefix + msg);
								}
							}
							//Misc
							if(!Main.getNeedToTeachConfig().contains(originalM)) {
								Main.getNeedToTeachConfig().set(originalM, 1);
							} else {
								Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
							}
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							break;
						}
					}
					// Depth guard for "which": one pass per word left in m.
					if(argNumber+1 > args.length) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("which_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						msg = formatter(p,msg);
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}

						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						break;
					}

					List<String> applicableWords = new ArrayList<String>();
					Map<String, String> wordMessageMap = new HashMap<String,String>();
					
					
					boolean somethingMatched = false;
					boolean stringHadMemorySection = false;
					
					// Whole-string substring matching, as in "who", not the per-word test of
					// "what".
					for(String s : entries.getKeys(false)) {
						if(m.contains(s)) {
							somethingMatched = true;
							msg = entries.getString(s); 
							if(msg.contains("MemorySection")) {
								m = m.replace(s, "");
								listPath = s;
								stringHadMemorySection = true;
								//Not a string
							}
							else {
								applicableWords.add(s);
								wordMessageMap.put(s, msg);
							}
						}
					}
					if(!somethingMatched) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("which_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						msg = formatter(p,msg);
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}
						
						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						break;
					}
					// Longest string key wins when no section key matched at this level.
					if(!stringHadMemorySection) {
						String theword = "";
						for(String s : applicableWords) {
							if(s.length()>theword.length()) {
								theword = s;
							}
						}
						
						//Found a real word to send
						reachedAString = true;
						msg = wordMessageMap.get(theword);
						
				        if (Main.PAPI) {
				          msg = optionalPlaceholderAPI.fix(p, msg);
				        }
				        msg = Main.makeColors(msg);
				        msg = formatter(p, msg);
						
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix+msg);
						}else {
							p.sendMessage(Main.prefix+msg);
						}
						break;
					}
					argNumber++;
					
				}
			}
			else if(m.startsWith("how")) {
				// Four characters, "how" plus one separator. Any text starting with these letters
				// enters, so "however it" leaves "ver it".
				m = m.substring(Math.min(4, m.length()));
				String[] args = m.split(" ");	
				String listPath = "how";
				String msg = "";
				boolean reachedAString = false;
				ConfigurationSection entries = null;
				int argNumber = 0;
				while(!reachedAString) {
					
					
					if(entries==null) {
						// Top-level "how" section; the fallback reply is "how_backup".
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}
					else {
						entries = entries.getConfigurationSection(listPath);
						
						//Reached Deep End of the PreConfigured Answers
						
						if(entries==null) {
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString("how_backup"));
							if(Main.PAPI) {
								msg = optionalPlaceholderAPI.fix(p, msg);
							}
							//Actually Sending the Message!
							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
								Bukkit.broadcastMessage(Main.prefix+msg);
							} else {	
								msg = formatter(p,msg);
								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
									Bukkit.broadcastMessage(Main.prefix + msg);
								}else {
									p.sendMessage(Main.prefix + msg);
								}
							}
							//Misc
							if(!Main.getNeedToTeachConfig().contains(originalM)) {
								Main.getNeedToTeachConfig().set(originalM, 1);
							} else {
								Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
							}
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							break;
						}
					}
					// "do i craft" after the cut has three words, allowing three passes.
					if(argNumber+1 > args.length) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("how_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						msg = formatter(p,msg);
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}

						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						break;
					}

					List<String> applicableWords = new ArrayList<String>();
					Map<String, String> wordMessageMap = new HashMap<String,String>();
					
					
					boolean somethingMatched = false;
					boolean stringHadMemorySection = false;
					
					// Substring matching against the whole remaining text of m.
					for(String s : entries.getKeys(false)) {
						if(m.contains(s)) {
							somethingMatched = true;
							msg = entries.getString(s); 
							if(msg.contains("MemorySection")) {
								m = m.replace(s, "");
								listPath = s;
								stringHadMemorySection = true;
								//Not a string
							}
							else {
								applicableWords.add(s);
								wordMessageMap.put(s, msg);
							}
						}
					}
					if(!somethingMatched) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("how_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						msg = formatter(p,msg);
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}
						
						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						break;
					}
					// The string answer is sent only when no section key matched.
					if(!stringHadMemorySection) {
						String theword = "";
						for(String s : applicableWords) {
							if(s.length()>theword.length()) {
								theword = s;
							}
						}
						
						//Found a real word to send
						reachedAString = true;
						msg = wordMessageMap.get(theword);
						
				        if (Main.PAPI) {
				          msg = optionalPlaceholderAPI.fix(p, msg);
				        }
				        msg = Main.makeColors(msg);
				        msg = formatter(p, msg);
						
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix+msg);
						}else {
							p.sendMessage(Main.prefix+msg);
						}
						break;
					}
					argNumber++;
					
				}
			}
			else if(m.startsWith("can")) {
				// Four characters, "can" plus one separator: "can i fly" leaves "i fly".
				m = m.substring(Math.min(4, m.length()));
				String[] args = m.split(" ");	
				String listPath = "can";
				String msg = "";
				boolean reachedAString = false;
				ConfigurationSection entries = null;
				int argNumber = 0;
				while(!reachedAString) {
					
					
					if(entries==null) {
						// Top-level "can" section; the fallback reply is "can_backup".
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}
					else {
						entries = entries.getConfigurationSection(listPath);
						
						//Reached Deep End of the PreConfigured Answers
						
						if(entries==null) {
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString("can_backup"));
							if(Main.PAPI) {
								msg = optionalPlaceholderAPI.fix(p, msg);
							}
							//Actually Sending the Message!
							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
								Bukkit.broadcastMessage(Main.prefix+msg);
							} else {	
								msg = formatter(p,msg);
								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
									Bukkit.broadcastMessage(Main.prefix + msg);
								}else {
									p.sendMessage(Main.prefix + msg);
								}
							}
							//Misc
							if(!Main.getNeedToTeachConfig().contains(originalM)) {
								Main.getNeedToTeachConfig().set(originalM, 1);
							} else {
								Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
							}
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							break;
						}
					}
					// With "i fly", two words allow two passes before "can_backup" is sent.
					if(argNumber+1 > args.length) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("can_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						msg = formatter(p,msg);
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}

						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						break;
					}

					List<String> applicableWords = new ArrayList<String>();
					Map<String, String> wordMessageMap = new HashMap<String,String>();
					
					
					boolean somethingMatched = false;
					boolean stringHadMemorySection = false;
					
					// Key "fly" holding a plain string matches "i fly" and is sent if it is the
					// longest string match.
					for(String s : entries.getKeys(false)) {
						if(m.contains(s)) {
							somethingMatched = true;
							msg = entries.getString(s); 
							if(msg.contains("MemorySection")) {
								m = m.replace(s, "");
								listPath = s;
								stringHadMemorySection = true;
								//Not a string
							}
							else {
								applicableWords.add(s);
								wordMessageMap.put(s, msg);
							}
						}
					}
					if(!somethingMatched) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("can_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						msg = formatter(p,msg);
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}
						
						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						break;
					}
					// Longest string key wins when no section key matched.
					if(!stringHadMemorySection) {
						String theword = "";
						for(String s : applicableWords) {
							if(s.length()>theword.length()) {
								theword = s;
							}
						}
						
						//Found a real word to send
						reachedAString = true;
						msg = wordMessageMap.get(theword);
						
				        if (Main.PAPI) {
				          msg = optionalPlaceholderAPI.fix(p, msg);
				        }
				        msg = Main.makeColors(msg);
				        msg = formatter(p, msg);
						
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix+msg);
						}else {
							p.sendMessage(Main.prefix+msg);
						}
						break;
					}
					argNumber++;
					
				}
			}
			else if(m.startsWith("are")) {
				// Four characters, "are" plus one separator: "are you there" leaves "you there".
				m = m.substring(Math.min(4, m.length()));
				String[] args = m.split(" ");	
				String listPath = "are";
				String msg = "";
				boolean reachedAString = false;
				ConfigurationSection entries = null;
				int argNumber = 0;
				while(!reachedAString) {
					
					
					if(entries==null) {
						// Top-level "are" section; the fallback reply is "are_backup".
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}
					else {
						entries = entries.getConfigurationSection(listPath);
						
						//Reached Deep End of the PreConfigured Answers
						
						if(entries==null) {
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString("are_backup"));
							if(Main.PAPI) {
								msg = optionalPlaceholderAPI.fix(p, msg);
							}
							//Actually Sending the Message!
							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
								Bukkit.broadcastMessage(Main.prefix+msg);
							} else {	
								msg = formatter(p,msg);
								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
									Bukkit.broadcastMessage(Main.prefix + msg);
								}else {
									p.sendMessage(Main.prefix + msg);
								}
							}
							//Misc
							if(!Main.getNeedToTeachConfig().contains(originalM)) {
								Main.getNeedToTeachConfig().set(originalM, 1);
							} else {
								Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
							}
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							break;
						}
					}
					if(argNumber+1 > args.length) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("are_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						msg = formatter(p,msg);
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}

						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						break;
					}

					List<String> applicableWords = new ArrayList<String>();
					Map<String, String> wordMessageMap = new HashMap<String,String>();
					
					
					boolean somethingMatched = false;
					boolean stringHadMemorySection = false;
					
					// Substring matching against the whole of m, so key "you" also matches "your".
					for(String s : entries.getKeys(false)) {
						if(m.contains(s)) {
							somethingMatched = true;
							msg = entries.getString(s); 
							if(msg.contains("MemorySection")) {
								m = m.replace(s, "");
								listPath = s;
								stringHadMemorySection = true;
								//Not a string
							}
							else {
								applicableWords.add(s);
								wordMessageMap.put(s, msg);
							}
						}
					}
					if(!somethingMatched) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("are_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg); 
						}
						msg = formatter(p,msg);
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}
						
						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						break;
					}
					// Longest string key wins when no section key matched.
					if(!stringHadMemorySection) {
						String theword = "";
						for(String s : applicableWords) {
							if(s.length()>theword.length()) {
								theword = s;
							}
						}
						
						//Found a real word to send
						reachedAString = true;
						msg = wordMessageMap.get(theword);
						
				        if (Main.PAPI) {
				          msg = optionalPlaceholderAPI.fix(p, msg);
				        }
				        msg = Main.makeColors(msg);
				        msg = formatter(p, msg);
						
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix+msg);
						}else {
							p.sendMessage(Main.prefix+msg);
						}
						break;
					}
					argNumber++;
					
				}
			}
			// This uses the "do" section and "do_backup". The check has no separator, so any text
			// starting with "do" enters, such as "does"; its whole first word is dropped, so "does
			// it" becomes "it". Matching is per word, as in "what".
			else if(m.startsWith("do")) {
				// With no space at all, indexOf gives -1 and substring(0) keeps the whole text, so
				// a bare "do" is itself matched against the "do" keys.
				m = m.substring(m.indexOf(' ') + 1);
				String[] args = m.split(" ");	
				String listPath = "do";
				String msg = "";
				boolean reachedAString = false;
				ConfigurationSection entries = null;
				int argNumber = 0;
				while(!reachedAString) {
					
					
					if(entries==null) {
						// Top-level "do" section; the fallback reply is "do_backup".
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}
					else {
						entries = entries.getConfigurationSection(listPath);
						
						//Reached Deep End of the PreConfigured Answers
						
						if(entries==null) {
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString("do_backup"));
							if(Main.PAPI) {
								msg = optionalPlaceholderAPI.fix(p, msg);
							}
							//Actually Sending the Message!
							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
								Bukkit.broadcastMessage(Main.prefix+msg);
							} else {	
								msg = formatter(p,msg);
								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
									Bukkit.broadcastMessage(Main.prefix + msg);
								}else {
									p.sendMessage(Main.prefix + msg);
								}
							}
							//Misc
							if(!Main.getNeedToTeachConfig().contains(originalM)) {
								Main.getNeedToTeachConfig().set(originalM, 1);
							} else {
								Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
							}
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							// return ends main; as this is the last branch, it has the same effect
							// as the break used in the other branches.
							return;
						}
					}
					// "does it work" leaves "it work", two words, so at most two passes.
					if(argNumber+1 > args.length) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("do_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						msg = formatter(p,msg);
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}

						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						// Same as the return above: main ends after the backup reply and the
						// counter update.
						return;
					}

					List<String> applicableWords = new ArrayList<String>();
					Map<String, String> wordMessageMap = new HashMap<String,String>();
					
					
					boolean somethingMatched = false;
					boolean stringHadMemorySection = false;
					
					// Per-word matching as in "what": each key counts once per pass, and m is
					// split afresh for each key.
					for(String s : entries.getKeys(false)) {
						boolean notFound = true;
						for(String wordOrder : m.split(" ")) {
							if(wordOrder.contains(s)&&notFound) {
								
								notFound = false;
								somethingMatched = true;
								msg = entries.getString(s); 
								if(msg.contains("MemorySection")) {
									m = m.replace(s, "");
									listPath = s;
									stringHadMemorySection = true;
									//Not a string
								}
								else {
									applicableWords.add(s);
									wordMessageMap.put(s, msg);
								}
							}					
						}
					}
					if(!somethingMatched) {
						reachedAString = true;
						msg = Main.makeColors(Main.getQuestionConfig().getString("do_backup"));
						if(Main.PAPI) {
							msg = optionalPlaceholderAPI.fix(p, msg);
						}
						msg = formatter(p,msg);
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix + msg);
						}else {
							p.sendMessage(Main.prefix + msg);
						}
						
						//Misc
						if(!Main.getNeedToTeachConfig().contains(originalM)) {
							Main.getNeedToTeachConfig().set(originalM, 1);
						} else {
							Main.getNeedToTeachConfig().set(originalM, Main.getNeedToTeachConfig().getInt(originalM)+1);
						}
						Main.saveNeedToTeachConfig();
						Main.reloadNeedToTeachConfig();
						return;
					}
					// Longest string key wins when no section key matched; this path ends with
					// break, the others in this branch with return.
					if(!stringHadMemorySection) {
						String theword = "";
						for(String s : applicableWords) {
							if(s.length()>theword.length()) {
								theword = s;
							}
						}
						
						//Found a real word to send
						reachedAString = true;
						msg = wordMessageMap.get(theword);
						
				        if (Main.PAPI) {
				          msg = optionalPlaceholderAPI.fix(p, msg);
				        }
				        msg = Main.makeColors(msg);
				        msg = formatter(p, msg);
						
						
						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")) {
							Bukkit.broadcastMessage(Main.prefix+msg);
						}else {
							p.sendMessage(Main.prefix+msg);
						}
						break;
					}
					argNumber++;
					
				}
			}

			
			
			
			
			//TODO: Make some way to exit and know if it messed up. 
			
				
			
		}
		
		
		
		/**
		 * Replaces each ps_ token in msg with a live value and returns the new text; tokens that
		 * are absent are left alone.
		 */
		private String formatter(Player p, String msg) {
			//Date
			  String timeStamp = new SimpleDateFormat("dd/MM/yyyy @ HH:mm:ss").format(new Date());
			  // The timestamp is day/month/year, then 24-hour time, taken once per call, so every
			  // %ps_date% in one message shows the same moment. String.replace already swaps every
			  // occurrence, so each of these loops normally runs once.
			  while (msg.contains("%ps_date%")) {
			    msg = msg.replace("%ps_date%", timeStamp);
			  }
			  
			  //PlayerName
			  while (msg.contains("%ps_player_name%")) {
			    // The player's name as the server reports it.
			    msg = msg.replace("%ps_player_name%", p.getName());
			  }
			  
			  //PlayerLevel
			  while (msg.contains("%ps_player_level%")) {
			    // Experience level, turned into text by joining it with "".
			    msg = msg.replace("%ps_player_level%", p.getLevel() + "");
			  }
			  
			  //GameTime 
			  while (msg.contains("%ps_gametime%")) {
			    // Time of the player's current world, in ticks.
			    msg = msg.replace("%ps_gametime%", p.getWorld().getTime() + "");
			  }
			  
			  //ServerIP
			  while (msg.contains("%ps_server_ip%")) {
			    // The IP address the server reports.
			    msg = msg.replace("%ps_server_ip%", Bukkit.getServer().getIp());
			  }
			  
			  //Random Player
			  Player random = (Player)Bukkit.getOnlinePlayers().toArray()[new Random().nextInt(Bukkit.getOnlinePlayers().size())];
			  // One online player is drawn at random on every call, even when this token is
			  // absent, and every %ps_randomplayer_name% in the message gets that same name. With
			  // nobody online, nextInt(0) throws.
			  while (msg.contains("%ps_randomplayer_name%")) {
			    msg = msg.replace("%ps_randomplayer_name%", random.getName());
			  }
			  // The result still holds color codes and PlaceholderAPI output from earlier steps,
			  // since this method only touches ps_ tokens.
			  return msg;
		}
		
		
	
}
