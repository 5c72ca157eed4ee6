/*
 * A MIDlet that hands its start, pause and destroy events to a PokerCanvas controller and shows a
 * one-field text-entry form on request. The controller calls showTextInput, and commandAction
 * returns the typed text, or a cancellation, through onTextInput.
 */
package game.poker.thqw;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class sopoker extends MIDlet implements CommandListener
{

	private Form menuForm = null;
	private Form inputForm = null;
	private Command okCommand = null, cancelCommand = null;
	private TextField textField = null;
	
	private PokerCanvas controller;
	
	public sopoker()
	{
		this.okCommand = new Command("Ok", Command.OK, 3);
		// Both commands have type OK, so commandAction tells them apart by object identity, not by
		// command type.
		this.cancelCommand = new Command("Cancel", Command.OK, 3);
		this.controller = new PokerCanvas(this);
	}
	
	protected void destroyApp(boolean unconditional) {
		this.controller.shutdown();
	}

	protected void pauseApp() {
		this.controller.hideNotify();
	}

	/**
	 * Any failure from start, whether Exception or Error, ends the MIDlet through notifyDestroyed
	 * instead of propagating.
	 */
	protected void startApp() {
		try
		{
			this.controller.start();
		}
		catch(Exception e)
		{
			this.notifyDestroyed();
			return;
		}
		catch(Error e)
		{
			this.notifyDestroyed();
			return;
		}
		
	}
	
	public final void showTextInput(String defaultText)
	{
		this.inputForm = new Form(PokerCanvas.TEXTS[13]);
		Display.getDisplay(this).setCurrent(this.inputForm);
		// The field holds at most 15 characters of any kind and starts filled with defaultText.
		this.textField = new TextField(PokerCanvas.TEXTS[13], defaultText, 15, TextField.ANY);
		this.inputForm.append(this.textField);
		this.inputForm.addCommand(this.okCommand);
		this.inputForm.addCommand(this.cancelCommand);
		this.inputForm.setCommandListener(this);
    	lastActionTime = System.currentTimeMillis();
	}

    /**
     * This starts at zero, so the 500 ms guard cannot block commands until showTextInput has set
     * it.
     */
    private long lastActionTime = 0;
    
	public void commandAction(Command command, Displayable displayable) {
        // ignore commands arriving within 500 ms of showing the input form
        if (System.currentTimeMillis() - lastActionTime < 500)
        {
        	return;
        }
		
        if (displayable == this.menuForm) {
        
        	if (command == this.okCommand) {
            
        		try {
            	
        			this.controller.start();
            
        		}
        		catch(Exception e)
        		{
        			this.notifyDestroyed();
        		}
        		catch(Error e)
        		{
        			this.notifyDestroyed();
        		}
        		
        		this.menuForm = null;
        	
        	} else if (command == this.cancelCommand) {
        		this.menuForm = null;
        	}

        } else if (command == this.okCommand) {
        	this.inputForm = null;
        	this.controller.onTextInput(true, this.textField.getString());

        } else if (command == this.cancelCommand) {
            this.inputForm = null;
            this.controller.onTextInput(false, null);
        }
	}
}
