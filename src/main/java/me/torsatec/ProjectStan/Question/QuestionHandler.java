/*
 * Answers a player's chat question from the question config. The leading question word picks a
 * top-level section, and the rest of the question is walked down that section's keys until a key
 * with a plain text answer is matched. Each pass takes the first key that appears inside a word of
 * the question. A nested section sends the walk one level deeper, and a text value becomes the
 * answer. When the walk finds nothing, hits a missing level, or goes more levels than the question
 * has words, the word's _backup text is sent and the original message's count in the need-to-teach
 * config is raised, saved and reloaded. Replies get colour codes, optional PlaceholderAPI and
 * formatter's tokens, then are sent to the asker or to everyone a few ticks later.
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
 * Instances carry no fields of their own. Everything a call needs comes from its arguments and the
 * static plugin reference, so separate calls share only the plugin's configs.
 */
public class QuestionHandler {
	
	/**
	 * Static plugin reference read by every question-word branch. It supplies the question, main
	 * and need-to-teach configs, the PAPI flag, the prefix and makeColors, and it owns the
	 * scheduled tasks. It must be assigned before main handles such a question.
	 */
	public static main Main;
	
	/**
	 * Dispatches on the question's first word with case-sensitive startsWith tests, taken in the
	 * order who, where, when, why, what, which, how, can, are, do. A question that starts with
	 * none of them gets no reply and no count. p receives per-player replies and feeds formatter,
	 * question is the text matched, and originalM is the key counted in the need-to-teach config.
	 * Replies are only scheduled here, so each one arrives after main has returned.
	 */
	@SuppressWarnings("deprecation")
	public void main(final Player p, String question, String originalM){
			
		// A longer first word still lands here because only the prefix is tested: "whose car" is
		// cut to "e car" and matched as that.
		if (question.startsWith("who")){
	       	// Drops the question word and the one character after it: "who is steve" becomes "is
	       	// steve". For "who" alone the question left is empty.
	       	question = question.substring(Math.min(4, question.length()));
			// Fallback key read from the root of the question config, not from inside the who
			// section. Every dead end in this block uses it.
			String backupString = "who_backup";
			// args is split once and never rebuilt, so its length caps how many passes the walk
			// may make, even after question is shortened below. "is owner" gives two entries; an
			// empty question gives one.
			String[] args = question.split(" ");
			// Name of the section to enter on the next pass. It is the question word at first,
			// then each key whose value was a nested section.
			String listPath = "who";
			// msg first holds the raw value of the matched key, then the finished reply text.
			String msg = "";
			
			// Each dead end and each answer sets this flag and also breaks, so the loop is
			// actually left through break.
			boolean reachedAString = false;
			// null marks the first pass, which loads the top section from the config root. Every
			// later pass replaces entries with its own child, so it always points at the current
			// level.
			ConfigurationSection entries = null;
			// Counts levels already entered below the question word's section. It rises only when
			// a pass ends on a nested section.
			int argNumber = 0;
				// Trace with who holding owner: "text A" and is: {owner: "text B"}, for the
				// question "is owner". Pass 0 finds key is inside the word is; its value is a
				// section, so question becomes " owner", listPath becomes is and argNumber 1. Pass
				// 1 enters who.is, matches owner and sends text B. Key order within a level is
				// whatever getKeys returns.
				while(!reachedAString){
					if (entries == null){
						// First pass only: loads the section named after the question word, here
						// who, from the root of the question config.
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}else{
						// Enters the child section named by the key matched on the previous pass,
						// so the question descends one config level per pass.
						entries = entries.getConfigurationSection(listPath);
						// Getting here means the key picked on the previous pass held text
						// containing MemorySection without being a nested section, so there is no
						// level to enter.
						if (entries == null){
							// Sends this literal text to the asker at once, without the prefix,
							// ahead of the delayed fallback reply.
							p.sendMessage("entries == null");
							
							reachedAString = true;
							// Fallback text goes through colour codes, then PlaceholderAPI when
							// enabled, then formatter's %ps_ tokens. The answer path further down
							// runs PlaceholderAPI before colour codes instead.
							msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
							// Skipped when Main.PAPI is false; then only formatter's own tokens
							// are replaced.
							if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
							msg = formatter(p, msg);
							// msg is reassigned, so the anonymous Runnable cannot capture it; this
							// final copy can be captured.
							final String message = msg;
		    				
							// Runs the send on the server's main thread 3 ticks later, with the
							// plugin as task owner. The Runnable reads Send_Messages_To_Everyone
							// when it runs, not when it is scheduled.
							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    					public void run(){
		    						// With the setting on, the prefixed reply goes to every online
		    						// player through broadcastMessage.
		    						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    							Bukkit.broadcastMessage(Main.prefix + message);
		    						}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        						Bukkit.broadcastMessage(Main.prefix + message); 			
		            				}else{
		            					// With the setting off, only the asker gets the prefixed
		            					// reply.
		            					p.sendMessage(Main.prefix + message);
		            				}
		        				}
		    				}, 3);
		                            // Counts unanswered questions by the full original message. A
		                            // first miss stores 1 and each later miss of the same text
		                            // adds 1, so asking it three times leaves 3.
		                            if(!Main.getNeedToTeachConfig().contains(originalM)){
		                            	Main.getNeedToTeachConfig().set(originalM, 1); 
		                            }else{
		                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
		                            }
									// The count is saved and then reloaded after every change, so
									// each unanswered question also costs a save and a reload of
									// that config.
									Main.saveNeedToTeachConfig();
									Main.reloadNeedToTeachConfig();
									// Leaves the lookup loop only. The later question-word blocks
									// are else-ifs, so none of them runs.
									break;
						}
					}
						// Depth limit, checked before any matching. With args ["is","owner"],
						// passes run at argNumber 0 and 1; a third pass gives 3 > 2 and falls
						// back, even if its level would have matched.
						if(argNumber+1 > args.length){
							// The same kind of immediate literal message as the entries check,
							// sent to the asker before the fallback reply.
							p.sendMessage("args");
							
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
							if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
							msg = formatter(p, msg);
							final String message = msg;
							
							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
    							public void run(){
    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    							Bukkit.broadcastMessage(Main.prefix + message);
    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
        								Bukkit.broadcastMessage(Main.prefix + message); 			
            						}else{
            							p.sendMessage(Main.prefix + message);
            						}
        						}
    						}, 3);
                            if(!Main.getNeedToTeachConfig().contains(originalM)){
                            	Main.getNeedToTeachConfig().set(originalM, 1); 
                            }else{
                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
                            }
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							break;
						}
						// Rebuilt on every pass, so both hold only a text answer from the current
						// level.
						List<String> applicableWords = new ArrayList<>();
						Map<String, String> wordMessageMap = new HashMap<>();
						boolean somethingMatched = false;
						boolean stringHadMemorySection = false;
						// notFound lets only the first match of a pass count. The outer loop goes
						// word by word and the inner one key by key, so the earliest word holding
						// any key wins, and within that word the first such key getKeys lists.
						boolean notFound = true;
							// question, not args, is split here, so a pass after a section match
							// sees the shortened text. A leading space left by a removal gives an
							// empty first word, which contains no key.
							for(String wordOrder: question.split(" ")){
								for(String s: entries.getKeys(false)){
									// Substring test: the word "owners" contains key owner, and
									// key is is found inside "this", so short keys can match
									// inside unrelated words.
									if(wordOrder.contains(s)){
										if(notFound){
											notFound = false;
											somethingMatched = true;
											// For a key whose value is a nested section, getString
											// yields the section's text form, which contains
											// MemorySection. That is how a branch is told apart
											// from a text answer.
											msg = entries.getString(s);
											if(msg.contains("MemorySection")){
												// Removes every occurrence of the key text from the
												// whole question, not only from the matched word.
												// "is this" with key is becomes " th", and the next
												// pass matches against that.
												question = question.replace(s, "");
												// The next pass descends into this key's section.
												listPath = s;
												stringHadMemorySection = true;
											}else{
												// Since a pass keeps a single match, this list holds
												// at most one key.
												applicableWords.add(s);
												wordMessageMap.put(s, msg);
											}
										}
									}
								}
							}
							// No word of the question contains any key at this level, so fall back
							// and count the question.
							if(!somethingMatched){
								reachedAString = true;
								msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
								if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
								msg = formatter(p, msg);
								final String message = msg;
								
								Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    						public void run(){
		    							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    								Bukkit.broadcastMessage(Main.prefix + message);
		    							}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        							Bukkit.broadcastMessage(Main.prefix + message); 			
		            					}else{
		            						p.sendMessage(Main.prefix + message);
		            					}
		        					}
		    				}, 3);
		                            if(!Main.getNeedToTeachConfig().contains(originalM)){
		                            	Main.getNeedToTeachConfig().set(originalM, 1); 
		                            }else{
		                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
		                            }
									Main.saveNeedToTeachConfig();
									Main.reloadNeedToTeachConfig();
									break;
							}else if(!stringHadMemorySection){
									String theword = "";

									// Picks the longest key, keeping the earlier one on ties
									// because only a strictly longer key replaces it. With the
									// single entry this list can hold, that entry is chosen.
									for(String word: applicableWords){
										if(word.length() > theword.length()){
											theword = word;
										}
									}

									reachedAString = true;
									// Always present, because each key added to applicableWords
									// was put in the map with its text on the same step.
									msg = wordMessageMap.get(theword);
									// The answer order differs from the fallback: PlaceholderAPI
									// first, then colour codes, then formatter.
									if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
									msg = Main.makeColors(msg);
									msg = formatter(p, msg);
									final String message = msg;
									
									Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    							public void run(){
		    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    									Bukkit.broadcastMessage(Main.prefix + message);
		    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        								Bukkit.broadcastMessage(Main.prefix + message); 			
		            						}else{
		            							p.sendMessage(Main.prefix + message);
		            						}
		        						}
		    						}, 3);
									// A found answer leaves the need-to-teach count untouched.
									break;
								}
							// Only reached after a section match. The next pass enters listPath
							// and rechecks the depth.
							argNumber++;
					}
				}
		  // Tested only when the who block did not run.
		  else if (question.startsWith("where")){
		       	// Cuts "where" plus one character, so "where is spawn" becomes "is spawn". A bare
		       	// "where" leaves an empty question and a single empty arg.
		       	question = question.substring(Math.min(6, question.length()));
				// Every fallback in this block reads the top-level where_backup text.
				String backupString = "where_backup";
				String[] args = question.split(" ");
				String listPath = "where";
				String msg = "";
				
				boolean reachedAString = false;
				ConfigurationSection entries = null;
				int argNumber = 0;
					// Same level-by-level walk as the who block, over the where section.
					while(!reachedAString){
						if (entries == null){
							entries = Main.getQuestionConfig().getConfigurationSection(listPath);
						}else{
							entries = entries.getConfigurationSection(listPath);
							// null here means the previously matched key held MemorySection text
							// but is not a section.
							if (entries == null){
								p.sendMessage("entries == null");
								
								reachedAString = true;
								msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
								if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
								
								// Unlike the who block, this fallback broadcasts at once when
								// Send_Messages_To_Everyone is set. That path skips the 3-tick
								// delay; only the per-player path is delayed.
								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
	    							// formatter runs inside the broadcast call, so the formatted
	    							// text is sent without being stored in msg.
	    							Bukkit.broadcastMessage(Main.prefix + formatter(p, msg));
	    						}else{
	    							// Reached only when the setting is off at this moment. The
	    							// Runnable checks it once more 3 ticks later, so a change in
	    							// between still turns this into a broadcast.
	    							msg = formatter(p, msg);
	    							final String message = msg;
	    						
	    							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
			    						public void run(){
			    							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			    								Bukkit.broadcastMessage(Main.prefix + message);
			    							}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			        							Bukkit.broadcastMessage(Main.prefix + message); 			
			            					}else{
			            						p.sendMessage(Main.prefix + message);
			            					}
			        					}
			    				}, 3);
	    						}
									// The miss is counted whichever way the fallback was sent.
									if(!Main.getNeedToTeachConfig().contains(originalM)){
		                            	Main.getNeedToTeachConfig().set(originalM, 1); 
		                            }else{
		                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
		                            }
									Main.saveNeedToTeachConfig();
									Main.reloadNeedToTeachConfig();
									break;
							}
						}
							// With three args, as from "where is the spawn", passes run at
							// argNumber 0, 1 and 2, covering the where level and two below it. A
							// fourth pass falls back.
							if(argNumber+1 > args.length){
								// Literal text to the asker at once, before the delayed
								// where_backup reply.
								p.sendMessage("args");
								
								reachedAString = true;
								msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
								if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
								msg = formatter(p, msg);
    							final String message = msg;
    						
    							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    						public void run(){
		    							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    								Bukkit.broadcastMessage(Main.prefix + message);
		    							}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        							Bukkit.broadcastMessage(Main.prefix + message); 			
		            					}else{
		            						p.sendMessage(Main.prefix + message);
		            					}
		        					}
		    					}, 3);
                                if(!Main.getNeedToTeachConfig().contains(originalM)){
	                            	Main.getNeedToTeachConfig().set(originalM, 1); 
	                            }else{
	                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
	                            }
								Main.saveNeedToTeachConfig();
								Main.reloadNeedToTeachConfig();
								break;
							}
							List<String> applicableWords = new ArrayList<>();
							Map<String, String> wordMessageMap = new HashMap<>();
							boolean somethingMatched = false;
							boolean stringHadMemorySection = false;
							boolean notFound = true;
								// Words come from the current, possibly shortened, question; keys
								// come only from this level.
								for(String wordOrder: question.split(" ")){
									for(String s: entries.getKeys(false)){
										// Containment, not equality: key spawn matches the word
										// "spawns".
										if(wordOrder.contains(s)){
											if(notFound){
												notFound = false;
												somethingMatched = true;
												msg = entries.getString(s);
												if(msg.contains("MemorySection")){
													// All copies of the key text are removed, so a key
													// that also appears inside a later word shortens
													// that word too.
													question = question.replace(s, "");
													listPath = s;
													stringHadMemorySection = true;
												}else{
													applicableWords.add(s);
													wordMessageMap.put(s, msg);
												}
											}
										}
									}
								}
								// No key found in any word, so where_backup is sent and the
								// question counted.
								if(!somethingMatched){
									reachedAString = true;
									msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
									if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
									msg = formatter(p, msg);
    								final String message = msg;
    						
    								Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    							public void run(){
		    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    									Bukkit.broadcastMessage(Main.prefix + message);
		    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        								Bukkit.broadcastMessage(Main.prefix + message); 			
		            						}else{
		            							p.sendMessage(Main.prefix + message);
		            						}
		        						}
		    						}, 3);
		                            	if(!Main.getNeedToTeachConfig().contains(originalM)){
		                            		Main.getNeedToTeachConfig().set(originalM, 1); 
		                            	}else{
		                            		Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
		                            	}
										Main.saveNeedToTeachConfig();
										Main.reloadNeedToTeachConfig();
										break;
								}else if(!stringHadMemorySection){
										String theword = "";
	
										// Longest-key pick over a list holding at most one entry.
										for(String word: applicableWords){
											if(word.length() > theword.length()){
												theword = word;
											}
										}
	
										reachedAString = true;
										// The text stored for the chosen key is the raw config
										// value; it is coloured and formatted below.
										msg = wordMessageMap.get(theword);
										if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
										msg = Main.makeColors(msg);
										msg = formatter(p, msg);
										final String message = msg;
										
										Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
			    							public void run(){
			    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			    									Bukkit.broadcastMessage(Main.prefix + message);
			    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			        								Bukkit.broadcastMessage(Main.prefix + message); 			
			            						}else{
			            							p.sendMessage(Main.prefix + message);
			            						}
			        						}
			    						}, 3);
										break;
									}
								// Raised only after a section match, ahead of the next depth
								// check.
								argNumber++;
						}
					}
		else if (question.startsWith("when")){
	       	// Cuts "when" plus one character. "whenever" also starts with when and is cut to
	       	// "ver".
	       	question = question.substring(Math.min(5, question.length()));
			String backupString = "when_backup";
			// One arg per space-separated piece, which bounds the number of passes.
			String[] args = question.split(" ");
			String listPath = "when";
			String msg = "";
			boolean reachedAString = false;
			ConfigurationSection entries = null;
			int argNumber = 0;
				// Same walk as the who block, over the when section.
				while(!reachedAString){
					if (entries == null){
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}else{
						// Descends into the key matched on the last pass.
						entries = entries.getConfigurationSection(listPath);
						// null: the last matched key held MemorySection text without being a
						// section.
						if (entries == null){
							p.sendMessage("entries == null");
							
							reachedAString = true;
							
							msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
							if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }

							// As in the where block, the immediate broadcast here skips the delay.
							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
    							// Formatted inline for the broadcast; on this path msg keeps the
    							// unformatted text.
    							Bukkit.broadcastMessage(Main.prefix + formatter(p, msg));
    						}else{
    							msg = formatter(p, msg);
    							final String message = msg;
    						
    							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    						public void run(){
		    							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    								Bukkit.broadcastMessage(Main.prefix + message);
		    							}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        							Bukkit.broadcastMessage(Main.prefix + message); 			
		            					}else{
		            						p.sendMessage(Main.prefix + message);
		            					}
		        					}
		    					}, 3);
    						}
								// The original message is counted on both send paths.
								if(!Main.getNeedToTeachConfig().contains(originalM)){
	                            	Main.getNeedToTeachConfig().set(originalM, 1); 
	                            }else{
	                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
	                            }
								Main.saveNeedToTeachConfig();
								Main.reloadNeedToTeachConfig();
								break;
						}
					}
						// Depth check against the arg count taken before any key text was removed
						// from question.
						if(argNumber+1 > args.length){
							p.sendMessage("args");
							
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
							if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
							msg = formatter(p, msg);
							final String message = msg;
							
							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
    							public void run(){
    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    							Bukkit.broadcastMessage(Main.prefix + message);
    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
        								Bukkit.broadcastMessage(Main.prefix + message); 			
            						}else{
            							p.sendMessage(Main.prefix + message);
            						}
        						}
    						}, 3);
							if(!Main.getNeedToTeachConfig().contains(originalM)){
                            	Main.getNeedToTeachConfig().set(originalM, 1); 
                            }else{
                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
                            }
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							break;
						}
						List<String> applicableWords = new ArrayList<>();
						Map<String, String> wordMessageMap = new HashMap<>();
						boolean somethingMatched = false;
						boolean stringHadMemorySection = false;
						boolean notFound = true;
							// Only the first matching word and, within it, the first key in
							// getKeys order are used.
							for(String wordOrder: question.split(" ")){
								for(String s: entries.getKeys(false)){
									if(wordOrder.contains(s)){
										if(notFound){
											notFound = false;
											somethingMatched = true;
											msg = entries.getString(s);
											// A nested section's text form contains MemorySection,
											// so this key becomes the next level.
											if(msg.contains("MemorySection")){
												// Removes all copies of the key text before the next
												// pass.
												question = question.replace(s, "");
												listPath = s;
												stringHadMemorySection = true;
											}else{
												applicableWords.add(s);
												wordMessageMap.put(s, msg);
											}
										}
									}
								}
							}
							// Nothing matched at this level: when_backup is sent and the miss is
							// counted.
							if(!somethingMatched){
								reachedAString = true;
								msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
								if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
								msg = formatter(p, msg);
								final String message = msg;
		    					
								Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    						public void run(){
		    							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    								Bukkit.broadcastMessage(Main.prefix + message);
		    							}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        							Bukkit.broadcastMessage(Main.prefix + message); 			
		            					}else{
		            						p.sendMessage(Main.prefix + message);
		            					}
		        					}
		    					}, 3);
		                            	if(!Main.getNeedToTeachConfig().contains(originalM)){
		                            		Main.getNeedToTeachConfig().set(originalM, 1); 
		                            	}else{
		                            		Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
		                            	}
										Main.saveNeedToTeachConfig();
										Main.reloadNeedToTeachConfig();
										break;
								}else if(!stringHadMemorySection){
										String theword = "";
	
										// Choice over at most one collected key.
										for(String word: applicableWords){
											if(word.length() > theword.length()){
												theword = word;
											}
										}

										reachedAString = true;
										// PlaceholderAPI runs before colour codes, as in every
										// answer path.
										msg = wordMessageMap.get(theword);
										if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
										msg = Main.makeColors(msg);
										msg = formatter(p, msg);
										final String message = msg;
										
										Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
			    							public void run(){
			    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			    									Bukkit.broadcastMessage(Main.prefix + message);
			    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			        								Bukkit.broadcastMessage(Main.prefix + message); 			
			            						}else{
			            							p.sendMessage(Main.prefix + message);
			            						}
			        						}
			    						}, 3);
										break;
									}
								// The next pass enters the section just matched.
								argNumber++;
						}
					}
		else if (question.startsWith("why")){
	       	// Cuts "why" plus one character: "why is it dark" becomes "is it dark".
	       	question = question.substring(Math.min(4, question.length()));
			String backupString = "why_backup";
			// "is it dark" gives three args, so the why walk can make up to three passes.
			String[] args = question.split(" ");
			String listPath = "why";
			String msg = "";
			boolean reachedAString = false;
			ConfigurationSection entries = null;
			int argNumber = 0;
				// Same walk as the who block, over the why section.
				while(!reachedAString){
					if (entries == null){
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}else{
						entries = entries.getConfigurationSection(listPath);
						// null: the previous key's text contained MemorySection but the key is not
						// a section.
						if (entries == null){
							p.sendMessage("entries == null");
							
							reachedAString = true;
							
							msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
							if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
							
							// As in the where block, the immediate broadcast here skips the delay.
							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
    							// Immediate, formatted broadcast; nothing is scheduled on this
    							// path.
    							Bukkit.broadcastMessage(Main.prefix + formatter(p, msg));
    						}else{
    							msg = formatter(p, msg);
    							final String message = msg;
    						
    							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    						public void run(){
		    							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    								Bukkit.broadcastMessage(Main.prefix + message);
		    							}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        							Bukkit.broadcastMessage(Main.prefix + message); 			
		            					}else{
		            						p.sendMessage(Main.prefix + message);
		            					}
		        					}
		    					}, 3);
    						}
							// The miss is counted after either send path.
							if(!Main.getNeedToTeachConfig().contains(originalM)){
                            	Main.getNeedToTeachConfig().set(originalM, 1); 
                            }else{
                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
                            }
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							break;
						}
					}
						// Too many levels for the question's word count, so fall back.
						if(argNumber+1 > args.length){
							// Literal text to the asker at once, before the delayed fallback.
							p.sendMessage("args");
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
							if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
							msg = formatter(p, msg);
							final String message = msg;
		    						
							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    					public void run(){
		    						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    							Bukkit.broadcastMessage(Main.prefix + message);
		    						}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        						Bukkit.broadcastMessage(Main.prefix + message); 			
		            				}else{
		            					p.sendMessage(Main.prefix + message);
		            				}
		        				}
		    				}, 3);
                            if(!Main.getNeedToTeachConfig().contains(originalM)){
                            	Main.getNeedToTeachConfig().set(originalM, 1); 
                            }else{
                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
                            }
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							break;
						}
							List<String> applicableWords = new ArrayList<>();
							Map<String, String> wordMessageMap = new HashMap<>();
							boolean somethingMatched = false;
							boolean stringHadMemorySection = false;
							boolean notFound = true;
								// Each word of the current question is tested against each key of
								// this level.
								for(String wordOrder: question.split(" ")){
									for(String s: entries.getKeys(false)){
										// Substring match, so key dark also matches "darkness".
										if(wordOrder.contains(s)){
											if(notFound){
												notFound = false;
												somethingMatched = true;
												msg = entries.getString(s);
												// Section value: shorten the question and go one
												// level down.
												if(msg.contains("MemorySection")){
													question = question.replace(s, "");
													listPath = s;
													stringHadMemorySection = true;
												}else{
													applicableWords.add(s);
													wordMessageMap.put(s, msg);
												}
											}
										}
									}
								}
								// No match: why_backup and the need-to-teach count.
								if(!somethingMatched){
									reachedAString = true;
									msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
									if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
									msg = formatter(p, msg);
									final String message = msg;
		    						
									Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    							public void run(){
		    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    									Bukkit.broadcastMessage(Main.prefix + message);
		    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        								Bukkit.broadcastMessage(Main.prefix + message); 			
		            						}else{
		            							p.sendMessage(Main.prefix + message);
		            						}
		        						}
		    						}, 3);
                                	if(!Main.getNeedToTeachConfig().contains(originalM)){
		                            	Main.getNeedToTeachConfig().set(originalM, 1); 
		                            }else{
		                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
		                            }
									Main.saveNeedToTeachConfig();
									Main.reloadNeedToTeachConfig();
									break;
								}else if(!stringHadMemorySection){
										String theword = "";
	
										// Longest of the collected keys, which is the single key a
										// pass can keep.
										for(String word: applicableWords){
											if(word.length() > theword.length()){
												theword = word;
											}
										}

										reachedAString = true;
										// Raw config text of the chosen key.
										msg = wordMessageMap.get(theword);
										if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
										msg = Main.makeColors(msg);
										msg = formatter(p, msg);
										
										final String message = msg;
										Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
			    							public void run(){
			    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			    									Bukkit.broadcastMessage(Main.prefix + message);
			    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			        								Bukkit.broadcastMessage(Main.prefix + message); 			
			            						}else{
			            							p.sendMessage(Main.prefix + message);
			            						}
			        						}
			    						}, 3);
										break;
									}
								// Reached only after a section match.
								argNumber++;
						}
					}
		else if (question.startsWith("what")){
	       	// Cuts "what" plus one character: "what is math:2*3" leaves "is math:2*3".
	       	question = question.substring(Math.min(5, question.length()));
	       	// Any remainder starting with is, such as "isn't it", enters this test; only the math
	       	// check below acts on it.
	       	if(question.startsWith("is")){
	       		// Both casings pass here and change question below, but only lowercase math: is
	       		// evaluated. "what is Math:1+1" falls through to the what lookup with question
	       		// "Math:1+1".
	       		if(question.replace("is ", "").startsWith("math:") || question.replace("is ", "").startsWith("Math:")){
	       			// Removes every "is " in the text, not just the leading one.
	       			question = question.replace("is ", "");
	       			if(question.startsWith("math:")){
	       				// Removes every math:, leaving the bare expression, such as "2*3".
	       				question = question.replace("math:", "");
	       				// The expression text is passed to MehParser.eval, and its double result
	       				// goes through MehParser.round with 2.
	       				double answerNum = MehParser.eval(question);
	       				answerNum = MehParser.round(answerNum, 2);
	       				// String.valueOf on a double gives text such as "6.0" for a whole number.
	       				final String answer = String.valueOf(answerNum);
	       				// The math answer skips colour codes, PlaceholderAPI, formatter and the
	       				// need-to-teach count, and it is still sent 3 ticks later.
	       				Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
	    					public void run(){
	    						// The setting is read when the task runs: broadcast to everyone,
	    						// otherwise to the asker only.
	    						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
	    							Bukkit.broadcastMessage(Main.prefix + answer);
	    						}else{
	    							p.sendMessage(Main.prefix + answer);
	    						}
	    					}
	    				}, 3);
	       				// Ends main so the what lookup below does not also answer.
	       				return;
	       			}
	       		}
	        }
			// From here the what block walks the what section like the who block, using question
			// as left by the math test.
			String backupString = "what_backup";
			// Split after any "is " removal, so "what is Math:1+1" yields one arg.
			String[] args = question.split(" ");
			String listPath = "what";
			String msg = "";
			boolean reachedAString = false;
			ConfigurationSection entries = null;
			int argNumber = 0;
				// Same walk as the who block, over the what section.
				while(!reachedAString){
					if (entries == null){
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}else{
						entries = entries.getConfigurationSection(listPath);
						// null: the last matched key held MemorySection text but is not a section.
						if (entries == null){
							p.sendMessage("entries == null");
							
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
							if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
							// As in the where block, the immediate broadcast here skips the delay.
							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
    							// Broadcast with inline formatting; msg is left unformatted.
    							Bukkit.broadcastMessage(Main.prefix + formatter(p, msg));
    						}else{
    							msg = formatter(p, msg);
    							final String message = msg;
    						
    							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    						public void run(){
		    							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    								Bukkit.broadcastMessage(Main.prefix + message);
		    							}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        							Bukkit.broadcastMessage(Main.prefix + message); 			
		            					}else{
		            						p.sendMessage(Main.prefix + message);
		            					}
		        					}
		    					}, 3);
    						}
							if(!Main.getNeedToTeachConfig().contains(originalM)){
                            	Main.getNeedToTeachConfig().set(originalM, 1); 
                            }else{
                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
                            }
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							break;
						}
					}
						// Depth limit taken from the arg count.
						if(argNumber+1 > args.length){
							p.sendMessage("args");
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
							if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
							msg = formatter(p, msg);
							final String message = msg;
		    						
							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    					public void run(){
		    						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    							Bukkit.broadcastMessage(Main.prefix + message);
		    						}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        						Bukkit.broadcastMessage(Main.prefix + message); 			
		            				}else{
		            					p.sendMessage(Main.prefix + message);
		            				}
		        				}
		    				}, 3);
                            if(!Main.getNeedToTeachConfig().contains(originalM)){
                            	Main.getNeedToTeachConfig().set(originalM, 1); 
                            }else{
                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
                            }
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							break;
						}
							List<String> applicableWords = new ArrayList<>();
							Map<String, String> wordMessageMap = new HashMap<>();
							boolean somethingMatched = false;
							boolean stringHadMemorySection = false;
							boolean notFound = true;
								// Only the first matching word and key are used.
								for(String wordOrder: question.split(" ")){
									for(String s: entries.getKeys(false)){
										if(wordOrder.contains(s)){
											if(notFound){
												notFound = false;
												somethingMatched = true;
												msg = entries.getString(s);
												// Nested section: go deeper with the shortened
												// question.
												if(msg.contains("MemorySection")){
													question = question.replace(s, "");
													listPath = s;
													stringHadMemorySection = true;
												}else{
													applicableWords.add(s);
													wordMessageMap.put(s, msg);
												}
											}
										}
									}
								}
								// No match: what_backup is sent and the miss is counted.
								if(!somethingMatched){
									reachedAString = true;
									msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
									if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
									msg = formatter(p, msg);
									
									final String message = msg;
		    						
									Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    							public void run(){
		    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    									Bukkit.broadcastMessage(Main.prefix + message);
		    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        								Bukkit.broadcastMessage(Main.prefix + message); 			
		            						}else{
		            							p.sendMessage(Main.prefix + message);
		            						}
		        						}
		    						}, 3);
	                            	if(!Main.getNeedToTeachConfig().contains(originalM)){
		                            	Main.getNeedToTeachConfig().set(originalM, 1); 
		                            }else{
		                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
		                            }
									Main.saveNeedToTeachConfig();
									Main.reloadNeedToTeachConfig();
									break;
								}else if(!stringHadMemorySection){
										String theword = "";
	
										// Longest-key pick.
										for(String word: applicableWords){
											if(word.length() > theword.length()){
												theword = word;
											}
										}
										reachedAString = true;
										// Raw text of the chosen key.
										msg = wordMessageMap.get(theword);
										if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
										msg = Main.makeColors(msg);
										msg = formatter(p, msg);
										final String message = msg;
										
										Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
			    							public void run(){
			    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			    									Bukkit.broadcastMessage(Main.prefix + message);
			    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			        								Bukkit.broadcastMessage(Main.prefix + message); 			
			            						}else{
			            							p.sendMessage(Main.prefix + message);
			            						}
			        						}
			    						}, 3);
										break;
									}
								// The next pass enters the next level.
								argNumber++;
						}
					}
		else if (question.startsWith("which")){
	       	// Cuts "which" plus one character: "which one is it" becomes "one is it".
	       	question = question.substring(Math.min(6, question.length()));
			String backupString = "which_backup";
			// Three args here, so at most three passes before which_backup.
			String[] args = question.split(" ");
			String listPath = "which";
			String msg = "";
			boolean reachedAString = false;
			ConfigurationSection entries = null;
			int argNumber = 0;
				// Same walk as the who block, over the which section.
				while(!reachedAString){
					if (entries == null){
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}else{
						entries = entries.getConfigurationSection(listPath);
						// null: the key matched last pass carried MemorySection text but no
						// section.
						if (entries == null){
							p.sendMessage("entries == null");
							
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
							if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
							
							// As in the where block, the immediate broadcast here skips the delay.
							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
    							// The broadcast on this path is formatted inline and not
    							// scheduled.
    							Bukkit.broadcastMessage(Main.prefix + formatter(p, msg));
    						}else{
    							msg = formatter(p, msg);
    							final String message = msg;
    							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    						public void run(){
		    							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    								Bukkit.broadcastMessage(Main.prefix + message);
		    							}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        							Bukkit.broadcastMessage(Main.prefix + message); 			
		            					}else{
		            						p.sendMessage(Main.prefix + message);
		            					}
		        					}
		    					}, 3);
    						}
								// Counted whichever send path ran.
								if(!Main.getNeedToTeachConfig().contains(originalM)){
	                            	Main.getNeedToTeachConfig().set(originalM, 1); 
	                            }else{
	                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
	                            }
								Main.saveNeedToTeachConfig();
								Main.reloadNeedToTeachConfig();
								break;
						}
					}
						// Passes beyond the arg count fall back to which_backup.
						if(argNumber+1 > args.length){
							p.sendMessage("args");
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
							if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
							msg = formatter(p, msg);
							
							final String message = msg;
		    						
							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    					public void run(){
		    						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    							Bukkit.broadcastMessage(Main.prefix + message);
		    						}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        						Bukkit.broadcastMessage(Main.prefix + message); 			
		            				}else{
		            					p.sendMessage(Main.prefix + message);
		            				}
		        				}
		    				}, 3);
                            if(!Main.getNeedToTeachConfig().contains(originalM)){
                            	Main.getNeedToTeachConfig().set(originalM, 1); 
                            }else{
                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
                            }
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							break;
						}
							List<String> applicableWords = new ArrayList<>();
							Map<String, String> wordMessageMap = new HashMap<>();
							boolean somethingMatched = false;
							boolean stringHadMemorySection = false;
							boolean notFound = true;
								// The first word holding any key of this level decides the pass.
								for(String wordOrder: question.split(" ")){
									for(String s: entries.getKeys(false)){
										if(wordOrder.contains(s)){
											if(notFound){
												notFound = false;
												somethingMatched = true;
												msg = entries.getString(s);
												// A section value leads one level down with that
												// key's text removed from question.
												if(msg.contains("MemorySection")){
													question = question.replace(s, "");
													listPath = s;
													stringHadMemorySection = true;
												}else{
													applicableWords.add(s);
													wordMessageMap.put(s, msg);
												}
											}
										}
									}
								}
								// No key matched: which_backup is sent and the message is counted.
								if(!somethingMatched){
									reachedAString = true;
									msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
									if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
									msg = formatter(p, msg);
									
									final String message = msg;
		    						
									Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    							public void run(){
		    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    									Bukkit.broadcastMessage(Main.prefix + message);
		    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        								Bukkit.broadcastMessage(Main.prefix + message); 			
		            						}else{
		            							p.sendMessage(Main.prefix + message);
		            						}
		        						}
		    						}, 3);
	                                	if(!Main.getNeedToTeachConfig().contains(originalM)){
		                            		Main.getNeedToTeachConfig().set(originalM, 1); 
		                            	}else{
		                            		Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
		                            	}
										Main.saveNeedToTeachConfig();
										Main.reloadNeedToTeachConfig();
										break;
								}else if(!stringHadMemorySection){
										String theword = "";
	
										// Picks the only collected key.
										for(String word: applicableWords){
											if(word.length() > theword.length()){
												theword = word;
											}
										}
	
										reachedAString = true;
										// Raw text for that key, then PlaceholderAPI, colours and
										// formatter.
										msg = wordMessageMap.get(theword);
										if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
										msg = Main.makeColors(msg);
										msg = formatter(p, msg);
										final String message = msg;
										
										Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
			    							public void run(){
			    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			    									Bukkit.broadcastMessage(Main.prefix + message);
			    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			        								Bukkit.broadcastMessage(Main.prefix + message); 			
			            						}else{
			            							p.sendMessage(Main.prefix + message);
			            						}
			        						}
			    						}, 3);
										break;
									}
								// Reached only after a section match.
								argNumber++;
						}
					}
		else if (question.startsWith("how")){
	       	// Cuts "how" plus one character, so "however it is" keeps "ver it is" and is matched
	       	// as that.
	       	question = question.substring(Math.min(4, question.length()));
			String backupString = "how_backup";
			String[] args = question.split(" ");
			String listPath = "how";
			String msg = "";
			boolean reachedAString = false;
			ConfigurationSection entries = null;
			int argNumber = 0;
				// Same walk as the who block, over the how section.
				while(!reachedAString){
					if (entries == null){
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}else{
						entries = entries.getConfigurationSection(listPath);
						// null: the key matched on the last pass held MemorySection text but is
						// not a section.
						if (entries == null){
							p.sendMessage("entries == null");
							
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
							if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
							// As in the where block, the immediate broadcast here skips the delay.
							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
    							// Immediate broadcast with inline formatting; msg stays
    							// unformatted.
    							Bukkit.broadcastMessage(Main.prefix + formatter(p, msg));
    						}else{
    							msg = formatter(p, msg);
    							final String message = msg;
    						
    							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    						public void run(){
		    							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    								Bukkit.broadcastMessage(Main.prefix + message);
		    							}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        							Bukkit.broadcastMessage(Main.prefix + message); 			
		            					}else{
		            						p.sendMessage(Main.prefix + message);
		            					}
		        					}
		    					}, 3);
    						}
								// The miss is counted on both send paths.
								if(!Main.getNeedToTeachConfig().contains(originalM)){
	                            	Main.getNeedToTeachConfig().set(originalM, 1); 
	                            }else{
	                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
	                            }
								Main.saveNeedToTeachConfig();
								Main.reloadNeedToTeachConfig();
								break;
						}
					}
						// Depth limit from the number of args.
						if(argNumber+1 > args.length){
							// Literal text to the asker at once, before the delayed how_backup.
							p.sendMessage("args");
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
							if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
							msg = formatter(p, msg);
							
							final String message = msg;
		    						
							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    					public void run(){
		    						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    							Bukkit.broadcastMessage(Main.prefix + message);
		    						}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        						Bukkit.broadcastMessage(Main.prefix + message); 			
		            				}else{
		            					p.sendMessage(Main.prefix + message);
		            				}
		        				}
		    				}, 3);
                            if(!Main.getNeedToTeachConfig().contains(originalM)){
                            	Main.getNeedToTeachConfig().set(originalM, 1); 
                            }else{
                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
                            }
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							break;
						}
							List<String> applicableWords = new ArrayList<>();
							Map<String, String> wordMessageMap = new HashMap<>();
							boolean somethingMatched = false;
							boolean stringHadMemorySection = false;
							boolean notFound = true;
								// Words of the current question against keys of the current level.
								for(String wordOrder: question.split(" ")){
									for(String s: entries.getKeys(false)){
										if(wordOrder.contains(s)){
											if(notFound){
												notFound = false;
												somethingMatched = true;
												msg = entries.getString(s);
												// Section value: remove the key text and go deeper.
												if(msg.contains("MemorySection")){
													question = question.replace(s, "");
													listPath = s;
													stringHadMemorySection = true;
												}else{
													applicableWords.add(s);
													wordMessageMap.put(s, msg);
												}
											}
										}
									}
								}
								// No match: how_backup is sent and the question counted.
								if(!somethingMatched){
									reachedAString = true;
									msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
									if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
									msg = formatter(p, msg);
									
									final String message = msg;
		    						
									Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    							public void run(){
		    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    									Bukkit.broadcastMessage(Main.prefix + message);
		    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        								Bukkit.broadcastMessage(Main.prefix + message); 			
		            						}else{
		            							p.sendMessage(Main.prefix + message);
		            						}
		        						}
		    						}, 3);
                                    	if(!Main.getNeedToTeachConfig().contains(originalM)){
		                            		Main.getNeedToTeachConfig().set(originalM, 1); 
		                            	}else{
		                            		Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
		                            	}
										Main.saveNeedToTeachConfig();
										Main.reloadNeedToTeachConfig();
										break;
								}else if(!stringHadMemorySection){
										String theword = "";
	
										// Longest-key pick over at most one key.
										for(String word: applicableWords){
											if(word.length() > theword.length()){
												theword = word;
											}
										}
	
										reachedAString = true;
										// Raw text of the chosen key.
										msg = wordMessageMap.get(theword);
										if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
										msg = Main.makeColors(msg);
										msg = formatter(p, msg);
										final String message = msg;
										
										Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
			    							public void run(){
			    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			    									Bukkit.broadcastMessage(Main.prefix + message);
			    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			        								Bukkit.broadcastMessage(Main.prefix + message); 			
			            						}else{
			            							p.sendMessage(Main.prefix + message);
			            						}
			        						}
			    						}, 3);
										break;
									}
								// Only after a section match.
								argNumber++;
						}
					}
		else if (question.startsWith("can")){
	       	// Cuts "can" plus one character: "can you fly" becomes "you fly".
	       	question = question.substring(Math.min(4, question.length()));
			String backupString = "can_backup";
			String[] args = question.split(" ");
			String listPath = "can";
			String msg = "";
			boolean reachedAString = false;
			ConfigurationSection entries = null;
			int argNumber = 0;
				// Same walk as the who block, over the can section.
				while(!reachedAString){
					if (entries == null){
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}else{
						entries = entries.getConfigurationSection(listPath);
						// null: the previous key's text held MemorySection without it being a
						// section.
						if (entries == null){
							p.sendMessage("entries == null");
							
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
							if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
							// As in the where block, the immediate broadcast here skips the delay.
							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
    							// Formatted inline and broadcast at once.
    							Bukkit.broadcastMessage(Main.prefix + formatter(p, msg));
    						}else{
    							msg = formatter(p, msg);
    							final String message = msg;
    						
    							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    						public void run(){
		    							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    								Bukkit.broadcastMessage(Main.prefix + message);
		    							}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        							Bukkit.broadcastMessage(Main.prefix + message); 			
		            					}else{
		            						p.sendMessage(Main.prefix + message);
		            					}
		        					}
		    					}, 3);
    						}
								// Counted after either send path.
								if(!Main.getNeedToTeachConfig().contains(originalM)){
	                            	Main.getNeedToTeachConfig().set(originalM, 1); 
	                            }else{
	                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
	                            }
								Main.saveNeedToTeachConfig();
								Main.reloadNeedToTeachConfig();
								break;
						}
					}
						// Depth limit from the arg count, checked before matching.
						if(argNumber+1 > args.length){
							p.sendMessage("args");
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
							if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
							msg = formatter(p, msg);
							
							final String message = msg;
		    						
							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    					public void run(){
		    						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    							Bukkit.broadcastMessage(Main.prefix + message);
		    						}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        						Bukkit.broadcastMessage(Main.prefix + message); 			
		            				}else{
		            					p.sendMessage(Main.prefix + message);
		            				}
		        				}
		    				}, 3);
                            if(!Main.getNeedToTeachConfig().contains(originalM)){
                            	Main.getNeedToTeachConfig().set(originalM, 1); 
                            }else{
                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
                            }
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							break;
						}
							List<String> applicableWords = new ArrayList<>();
							Map<String, String> wordMessageMap = new HashMap<>();
							boolean somethingMatched = false;
							boolean stringHadMemorySection = false;
							boolean notFound = true;
								// The first matching word and key of this level decide the pass.
								for(String wordOrder: question.split(" ")){
									for(String s: entries.getKeys(false)){
										if(wordOrder.contains(s)){
											if(notFound){
												notFound = false;
												somethingMatched = true;
												msg = entries.getString(s);
												// Nested section: shorten question and descend.
												if(msg.contains("MemorySection")){
													question = question.replace(s, "");
													listPath = s;
													stringHadMemorySection = true;
												}else{
													applicableWords.add(s);
													wordMessageMap.put(s, msg);
												}
											}
										}
									}
								}
								// No match: can_backup is sent and the miss is counted.
								if(!somethingMatched){
									reachedAString = true;
									msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
									if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
									msg = formatter(p, msg);
									
									final String message = msg;
									
									Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    							public void run(){
		    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    									Bukkit.broadcastMessage(Main.prefix + message);
		    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        								Bukkit.broadcastMessage(Main.prefix + message); 			
		            						}else{
		            							p.sendMessage(Main.prefix + message);
		            						}
		        						}
		    						}, 3);
                                	if(!Main.getNeedToTeachConfig().contains(originalM)){
		                            	Main.getNeedToTeachConfig().set(originalM, 1); 
		                            }else{
		                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
		                            }
									Main.saveNeedToTeachConfig();
									Main.reloadNeedToTeachConfig();
									break;
								}else if(!stringHadMemorySection){
										String theword = "";
	
										// Picks the single collected key.
										for(String word: applicableWords){
											if(word.length() > theword.length()){
												theword = word;
											}
										}
	
										reachedAString = true;
										// Raw config text for that key.
										msg = wordMessageMap.get(theword);
										if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
										msg = Main.makeColors(msg);
										msg = formatter(p, msg);
										final String message = msg;
										
										Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
			    							public void run(){
			    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			    									Bukkit.broadcastMessage(Main.prefix + message);
			    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			        								Bukkit.broadcastMessage(Main.prefix + message); 			
			            						}else{
			            							p.sendMessage(Main.prefix + message);
			            						}
			        						}
			    						}, 3);
										break;
									}
								// Only after a section match.
								argNumber++;
						}
					}
		else if (question.startsWith("are")){
	       	// Cuts "are" plus one character. "area" also starts with are and leaves an empty
	       	// question with a single empty arg.
	       	question = question.substring(Math.min(4, question.length()));
			String backupString = "are_backup";
			String[] args = question.split(" ");
			String listPath = "are";
			String msg = "";
			boolean reachedAString = false;
			ConfigurationSection entries = null;
			int argNumber = 0;
				// Same walk as the who block, over the are section.
				while(!reachedAString){
					if (entries == null){
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}else{
						entries = entries.getConfigurationSection(listPath);
						// null: the last matched key carried MemorySection text but no section.
						if (entries == null){
							p.sendMessage("entries == null");
							
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
							if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
							
							// As in the where block, the immediate broadcast here skips the delay.
							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
    							// Broadcast at once with inline formatting.
    							Bukkit.broadcastMessage(Main.prefix + formatter(p, msg));
    						}else{
    							msg = formatter(p, msg);
    							final String message = msg;
    						
    							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    						public void run(){
		    							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    								Bukkit.broadcastMessage(Main.prefix + message);
		    							}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        							Bukkit.broadcastMessage(Main.prefix + message); 			
		            					}else{
		            						p.sendMessage(Main.prefix + message);
		            					}
		        					}
		    					}, 3);
    						}
								// Counted on both send paths.
								if(!Main.getNeedToTeachConfig().contains(originalM)){
	                            	Main.getNeedToTeachConfig().set(originalM, 1); 
	                            }else{
	                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
	                            }
								Main.saveNeedToTeachConfig();
								Main.reloadNeedToTeachConfig();
								break;
						}
					}
						// Depth limit from the arg count.
						if(argNumber+1 > args.length){
							p.sendMessage("args");
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
							if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
							msg = formatter(p, msg);
							
							final String message = msg;
		    						
							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    					public void run(){
		    						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    							Bukkit.broadcastMessage(Main.prefix + message);
		    						}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        						Bukkit.broadcastMessage(Main.prefix + message); 			
		            				}else{
		            					p.sendMessage(Main.prefix + message);
		            				}
		        				}
		    				}, 3);
                            if(!Main.getNeedToTeachConfig().contains(originalM)){
                            	Main.getNeedToTeachConfig().set(originalM, 1); 
                            }else{
                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
                            }
							Main.saveNeedToTeachConfig();
							Main.reloadNeedToTeachConfig();
							break;
						}
							List<String> applicableWords = new ArrayList<>();
							Map<String, String> wordMessageMap = new HashMap<>();
							boolean somethingMatched = false;
							boolean stringHadMemorySection = false;
							boolean notFound = true;
								// The first matching word, then the first matching key in getKeys
								// order, decides the pass.
								for(String wordOrder: question.split(" ")){
									for(String s: entries.getKeys(false)){
										if(wordOrder.contains(s)){
											if(notFound){
												notFound = false;
												somethingMatched = true;
												msg = entries.getString(s);
												// Section value: remove the key text from question
												// and descend.
												if(msg.contains("MemorySection")){
													question = question.replace(s, "");
													listPath = s;
													stringHadMemorySection = true;
												}else{
													applicableWords.add(s);
													wordMessageMap.put(s, msg);
												}
											}
										}
									}
								}
								// No match: are_backup is sent and the question counted.
								if(!somethingMatched){
									reachedAString = true;
									msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
									if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
									msg = formatter(p, msg);
									
									final String message = msg;
		    						
									Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    							public void run(){
		    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    									Bukkit.broadcastMessage(Main.prefix + message);
		    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        								Bukkit.broadcastMessage(Main.prefix + message); 			
		            						}else{
		            							p.sendMessage(Main.prefix + message);
		            						}
		        						}
		    						}, 3);
                                    	if(!Main.getNeedToTeachConfig().contains(originalM)){
		                            		Main.getNeedToTeachConfig().set(originalM, 1); 
		                            	}else{
		                            		Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
		                            	}
										Main.saveNeedToTeachConfig();
										Main.reloadNeedToTeachConfig();
										break;
								}else if(!stringHadMemorySection){
										String theword = "";
	
										// Longest of at most one collected key.
										for(String word: applicableWords){
											if(word.length() > theword.length()){
												theword = word;
											}
										}
	
										reachedAString = true;
										// Raw text of the chosen key.
										msg = wordMessageMap.get(theword);
										if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
										msg = Main.makeColors(msg);
										msg = formatter(p, msg);
										
										final String message = msg;
										
										Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
			    							public void run(){
			    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			    									Bukkit.broadcastMessage(Main.prefix + message);
			    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			        								Bukkit.broadcastMessage(Main.prefix + message); 			
			            						}else{
			            							p.sendMessage(Main.prefix + message);
			            						}
			        						}
			    						}, 3);
										break;
									}
								// Only after a section match.
								argNumber++;
						}
					}
		// Same walk on the "do" section. startsWith also accepts "does" and "don't", and the
		// whole first word is dropped: "does it rain" becomes "it rain".
		else if (question.startsWith("do")){
	       	// With no space, indexOf gives -1 and substring(0) keeps the whole text, so a bare
	       	// "do" stays "do" and is then matched against the do keys as a word.
	       	question = question.substring(question.indexOf(' ') + 1);
			// do_backup is the fallback text for every dead end here.
			String backupString = "do_backup";
			String[] args = question.split(" ");
			String listPath = "do";
			String msg = "";
			boolean reachedAString = false;
			ConfigurationSection entries = null;
			int argNumber = 0;
				// Same walk as the who block, but every exit returns from main rather than
				// breaking out of the loop.
				while(!reachedAString){
					if (entries == null){
						entries = Main.getQuestionConfig().getConfigurationSection(listPath);
					}else{
						entries = entries.getConfigurationSection(listPath);
						// null: the last matched key held MemorySection text but is not a section.
						if (entries == null){
							p.sendMessage("entries == null");
							
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
							if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
							// As in the where block, the immediate broadcast here skips the delay.
							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
    							// Broadcast at once with inline formatting; nothing is scheduled
    							// on this path.
    							Bukkit.broadcastMessage(Main.prefix + formatter(p, msg));
    						}else{
    							msg = formatter(p, msg);
    							final String message = msg;
    							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    						public void run(){
		    							if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    								Bukkit.broadcastMessage(Main.prefix + message);
		    							}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        							Bukkit.broadcastMessage(Main.prefix + message); 			
		            					}else{
		            						p.sendMessage(Main.prefix + message);
		            					}
		        					}
		    					}, 3);
    						}
									// The miss is counted whichever way the fallback went, then
									// main returns.
									if(!Main.getNeedToTeachConfig().contains(originalM)){
		                            	Main.getNeedToTeachConfig().set(originalM, 1); 
		                            }else{
		                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
		                            }
									Main.saveNeedToTeachConfig();
									Main.reloadNeedToTeachConfig();
									return;
							}
					}
						// Depth limit from the arg count of the cut question.
						if(argNumber+1 > args.length){
							p.sendMessage("args");
							reachedAString = true;
							msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
							if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
							msg = formatter(p, msg);
							
							final String message = msg;
		    						
							Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    					public void run(){
		    						if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    							Bukkit.broadcastMessage(Main.prefix + message);
		    						}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        						Bukkit.broadcastMessage(Main.prefix + message); 			
		            				}else{
		            					p.sendMessage(Main.prefix + message);
		            				}
		        				}
		    				}, 3);
								if(!Main.getNeedToTeachConfig().contains(originalM)){
	                            	Main.getNeedToTeachConfig().set(originalM, 1); 
	                            }else{
	                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
	                            }
								Main.saveNeedToTeachConfig();
								Main.reloadNeedToTeachConfig();
								return;
						}
							List<String> applicableWords = new ArrayList<>();
							Map<String, String> wordMessageMap = new HashMap<>();
							boolean somethingMatched = false;
							boolean stringHadMemorySection = false;
							boolean notFound = true;
								// Words of the cut question against keys of this level.
								for(String wordOrder: question.split(" ")){
									for(String s: entries.getKeys(false)){
										if(wordOrder.contains(s)){
											if(notFound){
												notFound = false;
												somethingMatched = true;
												msg = entries.getString(s);
												// Section value: shorten question and descend.
												if(msg.contains("MemorySection")){
													question = question.replace(s, "");
													listPath = s;
													stringHadMemorySection = true;
												}else{
													applicableWords.add(s);
													wordMessageMap.put(s, msg);
												}
											}
										}
									}
								}
								// No match: do_backup is sent and the miss is counted.
								if(!somethingMatched){
									reachedAString = true;
									msg = Main.makeColors(Main.getQuestionConfig().getString(backupString));
									if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
									msg = formatter(p, msg);
									
									final String message = msg;
		    						
									Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
		    							public void run(){
		    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		    									Bukkit.broadcastMessage(Main.prefix + message);
		    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
		        								Bukkit.broadcastMessage(Main.prefix + message); 			
		            						}else{
		            							p.sendMessage(Main.prefix + message);
		            						}
		        						}
		    						}, 3);
									if(!Main.getNeedToTeachConfig().contains(originalM)){
		                            	Main.getNeedToTeachConfig().set(originalM, 1); 
		                            }else{
		                            	Main.getNeedToTeachConfig().set(originalM, (Main.getNeedToTeachConfig().getInt(originalM) + 1));
		                            }
									Main.saveNeedToTeachConfig();
									Main.reloadNeedToTeachConfig();
									return;
								}else if(!stringHadMemorySection){
										String theword = "";
	
										// Longest-key pick over at most one entry.
										for(String word: applicableWords){
											if(word.length() > theword.length()){
												theword = word;
											}
										}
	
										reachedAString = true;
										// Raw text for the chosen key, then PlaceholderAPI,
										// colours and formatter.
										msg = wordMessageMap.get(theword);
										if(Main.PAPI){ msg = optionalPlaceholderAPI.fix(p, msg); }
										msg = Main.makeColors(msg);
										msg = formatter(p, msg);
										final String message = msg;
										Bukkit.getScheduler().scheduleSyncDelayedTask(Main, new Runnable(){
			    							public void run(){
			    								if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			    									Bukkit.broadcastMessage(Main.prefix + message);
			    								}else if(Main.getConfig().getBoolean("Send_Messages_To_Everyone")){
			        								Bukkit.broadcastMessage(Main.prefix + message); 			
			            						}else{
			            							p.sendMessage(Main.prefix + message);
			            						}
			        						}
			    						}, 3);
										// Returns at once; a found answer is not counted.
										return;
									}
								// Only after a section match.
								argNumber++;
						}
					return;
					}
		}

	/**
	 * Replaces this plugin's %ps_ tokens in message with live values for p and the server, and
	 * returns the result; tokens it does not know stay as they are. It runs last on every reply
	 * except the math answer, after colour codes and PlaceholderAPI.
	 */
	private String formatter(Player p, String message){
		// Taken once per call, so every %ps_date% in one reply shows the same time:
		// day/month/year, then @ and the 24-hour time.
		String timeStamp = new SimpleDateFormat("dd/MM/yyyy @ HH:mm:ss").format(new Date());
		// String.replace swaps every occurrence in one call, after which the loop finds none left
		// and stops.
		while(message.contains("%ps_date%")){
			message = message.replace("%ps_date%", timeStamp);
		}
		while(message.contains("%ps_player_name%")){
			// The asker's name as Bukkit reports it.
			message = message.replace("%ps_player_name%", p.getName());
		}
		while(message.contains("%ps_player_level%")){
			// The asker's experience level as a whole number.
			message = message.replace("%ps_player_level%", String.valueOf(p.getLevel()));
		}
		while(message.contains("%ps_gametime%")){
			// Relative time of day of the asker's world, in ticks.
			message = message.replace("%ps_gametime%", String.valueOf(p.getWorld().getTime()));
		}
		while(message.contains("%ps_server_ip%")){
			// The address from the server's own settings, as getIp returns it.
			message = message.replace("%ps_server_ip%", Bukkit.getServer().getIp());
		}
		
		// One online player is picked at random on every call, even when the message has no such
		// token. With nobody online, nextInt(0) throws IllegalArgumentException. All
		// %ps_randomplayer_name% tokens in one reply get the same name.
		Player random = (Player) Bukkit.getOnlinePlayers().toArray()[new Random().nextInt(Bukkit.getOnlinePlayers().size())];
		while(message.contains("%ps_randomplayer_name%")){
			message = message.replace("%ps_randomplayer_name%", random.getName());
		}
		// Returns the text with the known tokens replaced; colour codes were applied before this
		// call.
		return message;
	}

}
