/*
 * Runs a chat assistant: on enable it fills two keyword lists, copies bundled YAML response files
 * into plugins/ProjectStan when they are missing, and gives the question, command and declarative
 * handlers a reference to itself. Each chat message addressed to Stan is tested in a fixed order
 * (math solving, question words, a trailing question mark, command words, then a declarative
 * statement). The text, with its "stan," prefix removed, goes to the first handler whose test
 * matches. The public getters and savers below keep one YAML configuration per response file in
 * fields that are loaded lazily.
 */
package me.torsatec.ProjectStan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import me.torsatec.ProjectStan.Command.CommandHandler;
import me.torsatec.ProjectStan.Declarative.DeclarativeHandler;
import me.torsatec.ProjectStan.Question.QuestionHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener {
	/**
	 * Both stay null until onEnable assigns them; prefix starts every reply this class sends.
	 */
	public String prefix,help;
	/**
	 * Set to true in onEnable only when the plugin manager finds a plugin registered as
	 * PlaceholderAPI; nothing here resets it.
	 */
	public boolean PAPI = false;
	
	/**
	 * The handlers exist as soon as the plugin object does, but their Main field is only assigned
	 * at the end of onEnable.
	 */
	QuestionHandler QH = new QuestionHandler();
	CommandHandler CH = new CommandHandler();
	DeclarativeHandler DH = new DeclarativeHandler();
	
	/**
	 * onTalk matches these entries with String.contains, so a word also matches inside longer
	 * words, such as "how" inside "show".
	 */
	List<String> commandWords = new ArrayList<String>();
	List<String> questionWords = new ArrayList<String>();
	
	/**
	 * Enable plugin
	 */
	@Override
	public void onEnable() {
		prefix = "(" + ChatColor.AQUA + "Stan" + ChatColor.RESET + ") " + ChatColor.AQUA + "» " + ChatColor.RESET;
		help = "" + ChatColor.RESET + ChatColor.GRAY;
		getLogger().info("ProjectStan from ExampleDev enabling!");
		
		//Register events in listener
		Bukkit.getPluginManager().registerEvents(this, this);
		//Generate a list of command words and question words
		setCommandWords();
		// setQuestionWords is public, and each extra call appends the same ten words again, which
		// only repeats the contains checks.
		setQuestionWords();
		
		//Check for plugin folder
		File pluginFolder = new File("plugins/ProjectStan");
		// Paths are relative to the server's working directory. The plugin folder must exist
		// before the responses folder because mkdir creates a single level and fails otherwise.
		if(!pluginFolder.exists())
			pluginFolder.mkdir();
        
		//Check for responses folder
        File responsesFolder = new File("plugins/ProjectStan/responses");
        if(!responsesFolder.exists())
        	responsesFolder.mkdir();
        
        //Check for the file that has responses to questions
        File questionFile = new File("plugins/ProjectStan/responses/questionMessages.yml");
        // A bundled copy is written only when the file is missing, so edits made on disk survive
        // restarts.
        if(!questionFile.exists())
        	copy(getResource("questionMessages.yml"), questionFile);
        
        //Check for the file that has the possible commands
        File commandFile = new File("plugins/ProjectStan/responses/commandMessages.yml");
        if(!commandFile.exists())
        	copy(getResource("commandMessages.yml"), commandFile);
        
        //Check for file that has the possible declarative statements
        File declarativeFile = new File("plugins/ProjectStan/responses/declarativeMessages.yml");
        if(!declarativeFile.exists())
        	copy(getResource("declarativeMessages.yml"), declarativeFile);
        
        //Check for the needToTeach file
        File needToTeach = new File("plugins/ProjectStan/needToTeach.yml");
        if(!needToTeach.exists())
        	copy(getResource("needToTeach.yml"), needToTeach);
        
        //Check for main config
        saveDefaultConfig();
        
        //Set main class from where functions are accessed
        QH.Main = this;
        CH.Main = this;
        DH.Main = this;
        if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) PAPI = true;
    }
	
	//Words that mark a message as a command
	private void setCommandWords(){
		commandWords.add("shut");
		commandWords.add("open");
		commandWords.add("close");
		commandWords.add("turn");
		commandWords.add("chop");
		commandWords.add("cut");
		commandWords.add("get");
		commandWords.add("throw");
		commandWords.add("write");
		commandWords.add("use");
		commandWords.add("set");
		commandWords.add("jump");
		commandWords.add("fetch");
		commandWords.add("beg");
		commandWords.add("roll");
		commandWords.add("sit");
		commandWords.add("stand");
		commandWords.add("crouch");
		commandWords.add("move");
		commandWords.add("behave");
		commandWords.add("go");
		commandWords.add("order");
		commandWords.add("tidy");
		commandWords.add("sort");
		commandWords.add("draw");
		commandWords.add("paint");
		commandWords.add("explain");
		commandWords.add("shout");
		commandWords.add("whisper");
		commandWords.add("tell");
		commandWords.add("eat");
		commandWords.add("drink");
		commandWords.add("bring");
		commandWords.add("stop");
		commandWords.add("play");
	}
	
	//Words that mark a message as a question
	public void setQuestionWords(){
		questionWords.add("who");
		questionWords.add("what");
		questionWords.add("when");
		questionWords.add("why");
		questionWords.add("where");
		questionWords.add("how");
		questionWords.add("which");
		questionWords.add("can");
		questionWords.add("are");
		questionWords.add("do");
	}
	
	/**
	 * Disable plugin
	 */
	@Override
	public void onDisable() {
		getLogger().info("ProjectStan from ExampleDev shutting down. Bshzzzzzz");
    }
	
	/**
	 * Detect when chat occurs
	 * @param e PlayerChatEvent
	 */
	@EventHandler
	public void onTalk(PlayerChatEvent e){
		String originalM = e.getMessage();
		String m = e.getMessage();
		// Messages shorter than five characters are dropped unless they equal "stan" in any case,
		// which guarantees that the substring(0, 5) calls below have five characters to read.
		if(m.length() < 5 && !m.equalsIgnoreCase("stan"))return;
		final Player p = e.getPlayer();
		// The permission test runs before any prefix check, so a player without projectstan.use
		// gets this reply for every message of five or more characters.
		if (!p.hasPermission("projectstan.use")){
			p.sendMessage(prefix + "My master told me not to talk to strangers.");
			return;
		}
		//hey Stan
		if (m.equalsIgnoreCase("stan") || m.equalsIgnoreCase("hi stan") || m.equalsIgnoreCase("howdy stan") || m.equalsIgnoreCase("stan hey")){
			// The greeting is sent three ticks later through the scheduler, not inside the chat
			// event; the config flag chooses between a broadcast and a private message.
			Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
				public void run() {
					if(getConfig().getBoolean("Send_Messages_To_Everyone"))
						Bukkit.broadcastMessage(prefix + "Hi " + p.getName() + "! Feel free to ask me a question!");
					else
						p.sendMessage(prefix + "Hi " + p.getName() + "! Feel free to ask me a question!");
				}
			}, 3L);
			return;
		}
		//Treat "stan " like "stan,"
		if(m.substring(0, 5).equalsIgnoreCase("stan ")){
			// replaceAll works on the whole message, in any case, not just the start, so "stan "
			// later in the text also gains a comma. This makes "stan hi" pass the "stan," check below.
			m = m.replaceAll("(?i)stan ", "stan, ");
		}
		//If starts Stan,
		if(m.substring(0, 5).equalsIgnoreCase("stan,") && !e.isCancelled()){
			//Shortcut to remove the extra space
			if(m.length() > 5 && m.substring(0, 6).equalsIgnoreCase("stan, "))
				m = m.substring(1);
			// for solving math 
			if(m.contains("solve")){
				// Example: "stan, solve 2+2." becomes "tan, solve 2+2.", then "solve 2+2.", then
				// "2+2" once "solve", spaces, dots and exclamation marks are removed. "solve" is
				// matched anywhere in the text and is case sensitive.
				m = m.substring(5).replace("solve", "").replaceAll(" ", "").replaceAll("[.]", "").replaceAll("[!]","");
				double answerNum = MehParser.eval(m);
				// The value from MehParser.eval is passed to MehParser.round with 2 before it
				// becomes the reply string.
				answerNum = MehParser.round(answerNum, 2);
				final String answer = String.valueOf(answerNum);
				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					public void run() {
						if(getConfig().getBoolean("Send_Messages_To_Everyone"))
							Bukkit.broadcastMessage(prefix + "I believe the answer is: " + answer);
						else
							p.sendMessage(prefix + "I believe the answer is: " + answer);
					}
				}, 3L);
				return;
			}
			//Check if it is a question (check if it contains a word that guarantees that it is a question)
			for(String s : questionWords){
				if(m.contains(s)){
					if(m.endsWith("?")){
						m = m.substring(5, m.length() -1);//Cut off the ending "?"
						// Only QH also gets the untouched chat text; CH and DH below receive just
						// the trimmed message.
						QH.main(p,m, originalM);
					}
					else{
						m = m.substring(5, m.length());
						QH.main(p,m, originalM);
					}
					return;
				}
			}
			//Ends with "?" so treat it as a question anyway
			if(m.endsWith("?")){
				m = m.substring(5, m.length() -1);//Cut off the ending "?"
				QH.main(p,m, originalM);
				return;
			}
			//Check if it is a command
			boolean containsCommandWord = false;
			// The loop does not stop at the first match and only sets the flag, so the order of
			// the words does not change the outcome.
			for(String s : commandWords)
				if(m.contains(s))
					containsCommandWord = true;
			if(containsCommandWord){ // If it has a command word, check this
				if(m.endsWith(".")){
					m = m.substring(5, m.length() -1);//Cut off the ending "."
					CH.main(p,m);
				}
				else{
					m = m.substring(5, m.length());
					CH.main(p,m);
				}
			}
			else{
				//must be a declarative statement
				if(m.endsWith("!") || m.endsWith(".")){
					m = m.substring(5, m.length() -1);//Cut off the ending "!" or "."
					DH.main(p,m);
				}
				else{
					m = m.substring(5, m.length());
					DH.main(p,m);
				}
			}
		}
	}
	
	/**
	 * Only lowercase codes are mapped, so "&A" stays as typed. The last replaceAll uses the regex
	 * for a single backslash, so "&aHi\there" becomes green "Hi there".
	 */
	public String makeColors(String s){
		String replaced = s.replaceAll("&0", ChatColor.BLACK+"").replaceAll("&1", ChatColor.DARK_BLUE+"").replaceAll("&2", ChatColor.DARK_GREEN+"").replaceAll("&3", ChatColor.DARK_AQUA+"").replaceAll("&4", ChatColor.DARK_RED+"").replaceAll("&5", ChatColor.DARK_PURPLE+"");
		replaced = replaced.replaceAll("&6", ChatColor.GOLD+"");
		replaced = replaced.replaceAll("&7", ChatColor.GRAY+"").replaceAll("&8", ChatColor.DARK_GRAY+"").replaceAll("&9", ChatColor.BLUE+"");
		replaced = replaced.replaceAll("&a", ChatColor.GREEN+"").replaceAll("&b", ChatColor.AQUA+"").replaceAll("&c", ChatColor.RED+"").replaceAll("&d", ChatColor.LIGHT_PURPLE+"").replaceAll("&e", ChatColor.YELLOW+"").replaceAll("&f", ChatColor.WHITE+"");
		replaced = replaced.replaceAll("&r", ChatColor.RESET+"").replaceAll("&l", ChatColor.BOLD+"").replaceAll("&o", ChatColor.ITALIC+"").replaceAll("&k", ChatColor.MAGIC+"").replaceAll("&m", ChatColor.STRIKETHROUGH+"").replaceAll("&n", ChatColor.UNDERLINE+"");
		return replaced.replaceAll("\\\\", " ");
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns zero or less. The streams are closed only
	 * after a full copy. Any exception is printed and swallowed, including one from a null
	 * resource stream, and in that case the output file has already been created empty.
	 */
	private void copy(InputStream in, File file) {
	    try {
	        OutputStream out = new FileOutputStream(file);
	        byte[] buf = new byte[1024];
	        int len;
	        while((len=in.read(buf))>0){
	            out.write(buf,0,len);
	        }
	        out.close();
	        in.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	// Question Messages	
	private FileConfiguration questionConfig = null;
	private File questionConfigFile = null;
	
	public void reloadQuestionConfig() {
	    if (questionConfigFile == null) {
	    	questionConfigFile = new File("plugins/ProjectStan/responses/questionMessages.yml");
	    }
	    // Each load replaces the previous object, so unsaved changes to it are lost. The bundled
	    // file is attached as defaults, so keys missing on disk fall back to it without being
	    // written into the file.
	    questionConfig = YamlConfiguration.loadConfiguration(questionConfigFile);
	    InputStream defConfigStream = getResource("questionMessages.yml");
	     if (defConfigStream != null) {
	        @SuppressWarnings("deprecation")
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream));
	         questionConfig.setDefaults(defConfig);
	     }
	}

	//Always reloaded from disk
	public FileConfiguration getQuestionConfig() {
	    reloadQuestionConfig();
	    // Because every call reloads, edits made on the returned object must be saved with
	    // saveQuestionConfig before this getter is called again, or they are discarded.
	    return questionConfig;
	}
	
	public void saveQuestionConfig() {
	    // Nothing is saved until the config has been loaded at least once. An IOException on save
	    // is logged.
	    if (questionConfig == null || questionConfigFile == null) {
	    return;
	    }
	    try {
	        questionConfig.save(questionConfigFile);
	    } catch (IOException ex) {
	        getLogger().severe("Could not save " + questionConfigFile + ": " + ex);
	    }
	}
	
	/**
	 * The command, declarative and need-to-teach configurations are cached instead: each getter
	 * loads its file only while the field is null, so later disk edits are seen only after an
	 * explicit reload.
	 */
	private FileConfiguration commandConfig = null;
	private File commandConfigFile = null;
	public void reloadCommandConfig() {
	    if (commandConfigFile == null) {
	    commandConfigFile = new File("plugins/ProjectStan/responses/commandMessages.yml");
	    }
	    commandConfig = YamlConfiguration.loadConfiguration(commandConfigFile);
	    InputStream defConfigStream = getResource("commandMessages.yml");
	     if (defConfigStream != null) {
	        @SuppressWarnings("deprecation")
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream));
	         commandConfig.setDefaults(defConfig);
	     }
	}

	public FileConfiguration getCommandConfig() {
	    if (commandConfig == null) {
	        reloadCommandConfig();
	    }
	    return commandConfig;
	}
	
	public void saveCommandConfig() {
	    if (commandConfig == null || commandConfigFile == null) {
	    return;
	    }
	    try {
	        // After the null check above, getCommandConfig returns the cached object and never
	        // triggers a load here.
	        getCommandConfig().save(commandConfigFile);
	    } catch (IOException ex) {
	        getLogger().severe("Could not save " + commandConfigFile + ": " + ex);
	    }
	}
	
	// Declarative methods
	private FileConfiguration declarativeConfig = null;
	private File declarativeConfigFile = null;
	
	public void reloadDeclarativeConfig() {
	    if (declarativeConfigFile == null) {
	    	declarativeConfigFile = new File("plugins/ProjectStan/responses/declarativeMessages.yml");
	    }
	    declarativeConfig = YamlConfiguration.loadConfiguration(declarativeConfigFile);
	    InputStream defConfigStream = getResource("declarativeMessages.yml");
	     if (defConfigStream != null) {
	        @SuppressWarnings("deprecation")
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream));
	         declarativeConfig.setDefaults(defConfig);
	     }
	}

	public FileConfiguration getDeclarativeConfig() {
	    if (declarativeConfig == null) {
	        reloadDeclarativeConfig();
	    }
	    return declarativeConfig;
	}
	
	public void saveDeclarativeConfig() {
	    if (declarativeConfig == null || declarativeConfigFile == null) {
	    return;
	    }
	    try {
	        // Same as the command save: the cached object is written, and a failure is only
	        // logged.
	        getDeclarativeConfig().save(declarativeConfigFile);
	    } catch (IOException ex) {
	        getLogger().severe("Could not save " + declarativeConfigFile + ": " + ex);
	    }
	}

	// Need To Teach methods
	private FileConfiguration needToTeachConfig = null;
	private File needToTeachConfigFile = null;
	
	public void reloadNeedToTeachConfig() {
	    if (needToTeachConfigFile == null) {
	    	// Unlike the three response files, this file sits directly in the plugin folder,
	    	// matching the path onEnable copies it to.
	    	needToTeachConfigFile = new File("plugins/ProjectStan/needToTeach.yml");
	    }
	    needToTeachConfig = YamlConfiguration.loadConfiguration(needToTeachConfigFile);
	    InputStream defConfigStream = getResource("needToTeach.yml");
	     if (defConfigStream != null) {
	        @SuppressWarnings("deprecation")
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream));
	         needToTeachConfig.setDefaults(defConfig);
	     }
	}

	public FileConfiguration getNeedToTeachConfig() {
	    if (needToTeachConfig == null) {
	        reloadNeedToTeachConfig();
	    }
	    return needToTeachConfig;
	}
	
	public void saveNeedToTeachConfig() {
	    if (needToTeachConfig == null || needToTeachConfigFile == null) {
	    return;
	    }
	    try {
	        // Does nothing until getNeedToTeachConfig or reloadNeedToTeachConfig has run at least
	        // once, because both fields start as null.
	        getNeedToTeachConfig().save(needToTeachConfigFile);
	    } catch (IOException ex) {
	        getLogger().severe("Could not save " + needToTeachConfigFile + ": " + ex);
	    }
	}
}
