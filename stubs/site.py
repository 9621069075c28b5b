# Stand-in for the plug-in's update and metrics site: python3 stubs/site.py PORT VERSION
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer


class Site(BaseHTTPRequestHandler):
    def do_GET(self):
        path, _, query = self.path.partition("?")
        if path == "/metrics":
            print("metrics:", query.replace("&", " "), flush=True)
        self.send_response(200)
        self.end_headers()
        self.wfile.write((sys.argv[2] if path == "/version" else "OK").encode())

    def log_message(self, *args):
        pass


HTTPServer(("127.0.0.1", int(sys.argv[1])), Site).serve_forever()
